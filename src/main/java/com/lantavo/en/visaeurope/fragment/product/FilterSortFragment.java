/*
 * Shows the sort options from the "condition" argument as a vertical list and, when one is tapped,
 * finishes the activity with that option's text under "text_data". Only the title label, the list
 * and the click handler are set up; nothing is filtered or changed.
 */
package com.lantavo.en.visaeurope.fragment.product;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.FilterTextAdapter;
import com.lantavo.en.visaeurope.fragment.BaseRetailFragment;
import com.lantavo.en.visaeurope.net.entity.ConditionEntity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

public class FilterSortFragment extends BaseRetailFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the option list so onItemClick can map a position back to its text.
     */
    private FilterTextAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initViews() {
        ConditionEntity sortOptions = (ConditionEntity) arguments.getSerializable("condition");
        // Without options the title and list are left unset and no click handler is attached, so
        // nothing can be returned.
        if (sortOptions == null)
            return;

        MyTextView tvSort = findViewById2(R.id.tv_sort);
        tvSort.setText(LanguageUtils.getString("ProductList_Sort"));

        RecyclerView sortList = findViewById2(R.id.rv_sort);
        sortList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        adapter = new FilterTextAdapter(sortOptions.getValueList());
        adapter.setOnItemClickListener(this);
        sortList.setAdapter(adapter);
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.ll_content).init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Uses the field adapter, not the callback parameter; both refer to the list's adapter,
        // whose data is in the same order as the rows shown.
        String selectedSort = this.adapter.getData().get(position);

        Bundle bundle = new Bundle();
        bundle.putString("text_data", selectedSort);

        ActivityNavigator.finishWithResult(activity, bundle);
    }

}
