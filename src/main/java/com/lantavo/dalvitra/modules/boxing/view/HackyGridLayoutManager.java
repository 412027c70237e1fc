/*
 * GridLayoutManager that catches an IndexOutOfBoundsException thrown while laying out children and
 * logs its message. That layout pass then ends early instead of crashing the app; everything else
 * is inherited.
 */
package com.lantavo.dalvitra.modules.boxing.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.dalvitra.utils.LogUtil;

public class HackyGridLayoutManager extends GridLayoutManager {
    public HackyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Four-argument form that RecyclerView uses when the manager is named in an XML layout
     * attribute.
     */
    public HackyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.logWithObjectTag(this, e.getMessage());
        }
    }
}
