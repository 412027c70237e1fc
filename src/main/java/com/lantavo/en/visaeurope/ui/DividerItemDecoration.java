/*
 * Draws a grid of dividers, taken from the theme's listDivider drawable, below and to the right of
 * each RecyclerView item, and reserves room for them through item offsets. getItemOffsets reads
 * the span count from the layout manager. It then asks isBottomEdge and isRightEdge whether the
 * item sits in the last row or last column, so that side gets no space. onDraw paints a horizontal
 * strip under every attached child and then a vertical strip to its right, each sized by the
 * drawable's intrinsic width or height. The drawable is read once in the constructor and shared by
 * every later call.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so index 0 of the TypedArray in the constructor is the theme's
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // The drawable must resolve to non-null, because offsets and both draw passes call its
        // intrinsic size; recycle releases the TypedArray once the drawable is held.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Returns -1 for any layout manager other than a grid or a staggered grid; the edge tests then
     * take neither branch and report false, so such a list gets both a right and a bottom offset
     * on every item.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        // 列数
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a grid or a vertical staggered grid, spans are columns, so the last column is every
     * position where pos + 1 is a multiple of spanCount; with 3 spans that is positions 2, 5 and
     * 8.
     */
    private boolean isRightEdge(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) { // 网格布局
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) { // 纵向交错布局
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }

            } else { // 横向交错布局
                // Drops the last column from the count: 10 items with 3 spans gives 9, so
                // position 9 falls in the last column.
                childCount = childCount - ((childCount - 1) % spanCount + 1);

                if (pos >= childCount) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Mirrors isRightEdge with rows and columns swapped: a grid or a vertical staggered grid trims
     * the trailing row from the count, and a horizontal staggered grid uses the modulo test.
     */
    private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) { // 网格布局
            // Drops the last row from the count: 10 items with 3 spans gives 9, so only position
            // 9 counts as the bottom row.
            childCount = childCount - ((childCount - 1) % spanCount + 1);

            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) { // 交错网格布局
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // With 9 items and 3 spans: 9 - (8 % 3 + 1) = 6, so positions 6, 7 and 8 form the
                // bottom row.
                childCount = childCount - ((childCount - 1) % spanCount + 1);

                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;

            } else {
                // In a horizontal staggered grid the spans are rows, so every spanCount-th item
                // ends in the bottom row.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一行，则不需要绘制底部
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Extends each strip by the divider's width past the child's right margin, so it also covers
     * the corner where the vertical strip meets it.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each vertical strip runs the child's full height including its top and bottom margins,
     * starting just right of the right margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Uses the position-based overload, so the adapter must be set; the offsets only ever add
     * space on the right and bottom.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // An item that is both on the bottom row and in the last column takes this branch, because
        // the bottom test runs first, and so it still gets a right offset.
        if (isBottomEdge(parent, itemPosition, spanCount, childCount)) { // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);

        } else if (isRightEdge(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs before the items are drawn, so the children paint over any part of a strip they
        // overlap.
        drawHorizontal(c, parent);
        drawVertical(c, parent);

    }

}
