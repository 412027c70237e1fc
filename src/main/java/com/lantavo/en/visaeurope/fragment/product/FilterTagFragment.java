/*
 * Shows groups of selectable tags from the "condition" argument and returns them to the calling
 * activity. The adapter edits the tags' selected flags on the same objects that were passed in.
 * Reset clears every flag in place and redraws the list without leaving the screen. Apply finishes
 * the activity with the adapter's current list under "filter_data". When there are no groups, only
 * a localized note is shown, and reset and apply are hidden.
 */
package com.lantavo.en.visaeurope.fragment.product;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.FilterTagAdapter;
import com.lantavo.en.visaeurope.fragment.BaseRetailFragment;
import com.lantavo.en.visaeurope.net.entity.FilterEntity;
import com.lantavo.en.visaeurope.net.entity.TagEntity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  搜索标签
 */
public class FilterTagFragment extends BaseRetailFragment {

    /**
     * Holds the tag groups; reset and apply both read its data rather than keeping a list of their
     * own.
     */
    private FilterTagAdapter filterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_tag;
    }

    @Override
    protected void initViews() {
        // May be null if the argument is missing; the empty check below handles both null and
        // empty.
        ArrayList<FilterEntity> filterEntities =
            (ArrayList<FilterEntity>) arguments.getSerializable("condition");
        MyTextView tv_reset = findViewById2(R.id.tv_reset);
        tv_reset.setText(LanguageUtils.getString("search_tag_reset"));
        MyTextView tv_note = findViewById2(R.id.tv_note);
        tv_note.setText(LanguageUtils.getString("ProductList_Filter_title"));
        // Clicks go to this fragment's onClick, which tells reset and apply apart by view id.
        tv_reset.setOnClickListener(this);
        MyButton btn_apply = findViewById2(R.id.btn_apply);
        btn_apply.setText(LanguageUtils.getString("SearchTag_Apply"));
        btn_apply.setOnClickListener(this);
        RecyclerView rvFilterTag = findViewById2(R.id.rv_filter_tag);
        rvFilterTag.setLayoutManager(new LinearLayoutManager(activity));
        filterAdapter = new FilterTagAdapter(filterEntities);
        rvFilterTag.setAdapter(filterAdapter);

        // With no groups, the note is the only visible content, so neither reset nor apply can be
        // tapped.
        if (CollectionUtils2.isEmpty(filterEntities)) {
            tv_note.setVisibility(View.VISIBLE);
            rvFilterTag.setVisibility(View.GONE);
            tv_reset.setVisibility(View.GONE);
            btn_apply.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.GONE);
            rvFilterTag.setVisibility(View.VISIBLE);
            tv_reset.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.constraint_tag).init();
    }

    /**
     * Sends back the whole list, selected and unselected tags alike; the caller has to read each
     * tag's selected flag.
     */
    private void initBackButton() {
        ArrayList<FilterEntity> data = (ArrayList<FilterEntity>) filterAdapter.getData();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_data", data);
        ActivityNavigator.finishWithResult(activity, bundle);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids other than reset and apply are left to it
        // alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reset:
                resetSelections();
                break;
            case R.id.btn_apply:
                initBackButton();
                break;
        }
    }

    /**
     * Only clears the selections and refreshes the list; the activity stays open, and nothing is
     * returned until apply is tapped.
     */
    private void resetSelections() {
        ArrayList<FilterEntity> data = (ArrayList<FilterEntity>) filterAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            List<TagEntity> valueList = data.get(i).getValueList();
            for (int j = 0; j < valueList.size(); j++) {
                valueList.get(j).setSelected(false);
            }
        }
        // Redraws every row, because flags may have changed in any group.
        filterAdapter.notifyDataSetChanged();
    }

}
