/*
 * Puts a gap of dividerHeight above each list item and fills it with a solid rectangle in the
 * paint's color. getItemOffsets reserves the gaps, with firstOffset above position 0 and
 * lastOffset below the last adapter item. onDraw paints exactly those reserved gaps, skipping the
 * same leading items.
 */
package com.lantavo.en.visaeurope.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView分割线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private boolean hasHeader;

    private boolean hasFooter;

    private int dividerHeight = 1;

    private int dividerColor = 0;

    private int firstOffset = 0;

    private int lastOffset = 0;

    private Paint dividerPaint;

    /**
     * Starts from zero first and last offsets, then overrides the paint color that initPaint set
     * from dividerColor.
     */
    public SpaceItemDecoration(int dividerHeight, @ColorInt int color) {
        this(0, dividerHeight, 0);
        dividerPaint.setColor(color);
    }

    /**
     * Through this constructor alone the paint keeps color 0, which is fully transparent, so the
     * gaps are reserved but show nothing.
     */
    public SpaceItemDecoration(int firstOffset, int dividerHeight, int lastOffset) {
        this.firstOffset = firstOffset;
        this.dividerHeight = dividerHeight;
        this.lastOffset = lastOffset;
        initPaint();
    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Position 0 gets firstOffset instead of a divider; when hasHeader is set, position 1 gets
        // no top gap either.
        if (position != 0) {
            if (!hasHeader || position != 1) {
                outRect.top = dividerHeight;
            }
        } else {
            outRect.top = firstOffset;
        }
        // A one-item list gets both firstOffset on top and lastOffset below.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = lastOffset;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // With hasFooter set, the last attached child by index gets no rectangle drawn above it.
        int end = hasFooter ? childCount - 1 : childCount;

        for (int i = 0; i < end; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);

            if (position == 0 || (hasHeader && position == 1)) {
                // 第一项（或头部后的第一项）上方不画分割线
                continue;
            }

            // Fills the gap reserved above the view across the padded width; with dividerHeight 1
            // and a view top of 120, it covers y 119 to 120.
            c.drawRect(parent.getPaddingLeft(),
                    view.getTop() - dividerHeight,
                    parent.getWidth() - parent.getPaddingRight(),
                    view.getTop(),
                    dividerPaint);
        }

    }
}
