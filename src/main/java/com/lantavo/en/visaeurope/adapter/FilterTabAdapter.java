/*
 * Binds each filter tab with its title, the label of its current choice and an icon chosen by its
 * type.
 */
package com.lantavo.en.visaeurope.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.FilterBean;

import java.util.List;

public class FilterTabAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    public FilterTabAdapter(@Nullable List<FilterBean> data) {
        super(R.layout.view_filter_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        helper.setText(R.id.tv_filter_title, item.getTitle());
        // Reads the chosen label by index, so getSelectPostition must lie within the range of
        // getSelectTitle.
        helper.setText(R.id.tv_filter_select, item.getSelectTitle().get(item.getSelectPostition()));
        ImageView iv = helper.getView(R.id.iv_filter_img);
        // Type 1 gets the filter icon; every other type gets the gate icon.
        iv.setImageResource(item.getType() == 1 ? R.drawable.icon_filter : R.drawable.icon_gate);
    }
}
