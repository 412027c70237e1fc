/*
 * Gives every grid cell equal outer and inner spacing, with a top gap on each item and a bottom
 * gap only on the last row. For GridLayoutManager it recounts the last row's size when position 0
 * is measured or the item count changes. It caches that count in lastItemCount and lastRowSize,
 * then posts a decoration refresh so cells measured earlier pick up the new bottom gap.
 */
package com.lantavo.dalvitra.modules.boxing.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    /**
     * Share of spacing each column gives up so that all columns get the same total horizontal
     * inset. It uses integer division, so spanCount must not be zero.
     */
    private int columnStep;
    /**
     * -1 never matches a real count, so the first grid measurement always recomputes lastRowSize.
     */
    private int lastItemCount = -1;
    private int lastRowSize;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.columnStep = spacing / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, final RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int itemCount = state.getItemCount();
        final int adapterPosition = lp.getViewAdapterPosition();

        int spanSize = 1;
        int spanIndex = 0;

        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) lp;
            spanSize = gridLayoutParams.getSpanSize();
            spanIndex = gridLayoutParams.getSpanIndex();

            if (adapterPosition == 0 || lastItemCount != itemCount) {
                if (spanCount > 1) {
                    lastRowSize = 0;
                    // Walks the last spanCount positions; each span index 0 starts a new row and
                    // resets the count. Example: with 10 items and 3 columns, positions 7, 8 and 9
                    // have indices 1, 2 and 0, so lastRowSize ends at 1.
                    for (int i = itemCount - spanCount; i < itemCount; i++) {
                        if (((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(i, spanCount) == 0) {
                            lastRowSize = 1;
                        } else {
                            lastRowSize++;
                        }
                    }
                    if (lastItemCount != itemCount) {
                        lastItemCount = itemCount;
                        if (adapterPosition != 0) {
                            // Deferred until after the current layout pass, since item decorations
                            // cannot be invalidated during one.
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.invalidateItemDecorations();
                                }
                            });
                        }
                    }
                }
            }
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            spanSize = p.isFullSpan() ? spanCount : 1;
            spanIndex = p.getSpanIndex();
        }

        if (spanSize < 1 || spanSize > spanCount || spanIndex < 0) {
            return;
        }

        // With spacing 12 and 3 columns, columnStep is 4. Columns 0, 1 and 2 get left/right insets
        // of 12/4, 8/8 and 4/12, which gives 12 px at both edges and between neighbouring cells.
        outRect.left = spacing - columnStep * spanIndex;
        outRect.right = (spanIndex + spanSize - 1) * columnStep + columnStep;
        if (spanCount == 1 && adapterPosition == (itemCount - 1)) {
            outRect.bottom = spacing;
        } else if (adapterPosition >= itemCount - lastRowSize && adapterPosition < itemCount) {
            outRect.bottom = spacing;
        }
        outRect.top = spacing;
    }
}
