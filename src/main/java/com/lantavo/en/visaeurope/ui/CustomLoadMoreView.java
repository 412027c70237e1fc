/*
 * Builds the load-more footer in code rather than from a single layout: a FrameLayout stacks the
 * inflated loading layout with two generated TextViews for the failed and ended states. The three
 * view ids are handed to the LoadMoreView base class, which shows the matching child for the
 * current load state.
 */
package com.lantavo.en.visaeurope.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.lantavo.en.visaeurope.R;

/**
 * The app's load-more row for BaseQuickAdapter lists: its loading footer (view_footer_load_more),
 * a "try again" row when loading failed and a "no data" row at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    /**
     * Generated once when the class loads, so they cannot clash with ids in the inflated layout,
     * and every footer this class creates uses the same three ids.
     */
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        // All three children are stacked in one frame, which relies on the base class showing only
        // the child for the current state.
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated against the frame but not attached (false), so the layout's own params resolve
        // as FrameLayout params before addView.
        View loading = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), layout, false);
        loading.setId(LOADING_ID);
        layout.addView(loading);
        // Texts come from LanguageUtils at creation time, so a footer made before a language
        // change keeps the old wording.
        addText(layout, FAIL_ID, LanguageUtils.getString("Gobal_alert_unavailableTryAgainBtn"));
        addText(layout, END_ID, LanguageUtils.getString("v3_index_nodata"));
        return layout;
    }

    private static void addText(FrameLayout layout, int id, String text) {
        TextView view = new TextView(layout.getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated: at density 2.0 this gives 24 px on every side.
        int padding = (int) (12 * layout.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getLayoutId() {
        // Supplies only the loading part; the failed and ended rows are built in code and are not
        // in this layout.
        return R.layout.view_footer_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
