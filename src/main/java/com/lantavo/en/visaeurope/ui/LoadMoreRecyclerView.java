/*
 * Extends a RecyclerView so that when scrolling settles with the last adapter item in view, a
 * footer view is made visible and a registered listener is asked to load more items. The sign of
 * each vertical scroll delta drives an optional floating action button, hiding it while dy is
 * positive and showing it otherwise. The footer is inflated at construction and kept as the single
 * entry of a list that addFooterView replaces. Loading is only triggered once a listener has been
 * set through setLoadMoreListener.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lantavo.en.visaeurope.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * Set from the sign of the latest vertical scroll delta; true before any scroll has happened.
     */
    private boolean scrollingDown = true;
    /**
     * Holds at most one footer view, because addFooterView clears the list before adding.
     */
    private ArrayList<View> footerViews = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private FloatingActionButton fab;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Reads values[0] first, so an empty array throws; example: {7, 12, 9} gives 12.
     */
    private int findMaxValue(int[] values) {
        int max = values[0];
        for (int i : values)
            max = i > max ? i : max;
        return max;
    }

    private void initView(Context context) {
        View footerView =
                LayoutInflater.from(context).inflate(R.layout.view_footer_load_more, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        footerView.setLayoutParams(layoutParams);
        addFooterView(footerView);
        // The footer starts hidden and is made visible in onScrollStateChanged when a load is
        // triggered.
        footerViews.get(0).setVisibility(GONE);
    }

    public void addFooterView(View view) {
        footerViews.clear();
        footerViews.add(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Checks run only when scrolling comes to rest and a listener exists, so a fling is
        // checked once, when it settles, not on every frame.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null) {
            int lastVisibleItemPos;
            LayoutManager lm = getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutMgr = (GridLayoutManager) lm;
                lastVisibleItemPos = gridLayoutMgr.findLastVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) lm;
                int lastVisibleItemPositionArray[] =
                        new int[mStaggeredGridLayoutManager.getSpanCount()];
                mStaggeredGridLayoutManager
                        .findLastVisibleItemPositions(lastVisibleItemPositionArray);
                lastVisibleItemPos = findMaxValue(lastVisibleItemPositionArray);
            } else {
                // Any manager that is neither grid kind must be a LinearLayoutManager for this
                // cast to succeed.
                LinearLayoutManager linearLayoutMgr = (LinearLayoutManager) lm;
                lastVisibleItemPos = linearLayoutMgr.findLastVisibleItemPosition();
            }
            // Loads only when children are laid out, the last item is visible, and there are more
            // items than attached children, so a list that fits on screen does not load; example:
            // 20 items, 8 children, last visible 19 passes, while 6 items with 6 children fails
            // the last test.
            if (lm.getChildCount() > 0 && lastVisibleItemPos >= lm.getItemCount() - 1
                    && lm.getItemCount() > lm.getChildCount()) {
                footerViews.get(0).setVisibility(VISIBLE);
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // A zero dy counts as not scrolling down, so it can show the button.
        scrollingDown = dy > 0;
        if (fab != null)
            if (scrollingDown) {
                if (fab.isShown()) {
                    fab.hide();
                }
            } else if (!fab.isShown()) {
                fab.show();
            }
    }

    //--------- callback ---------//
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
