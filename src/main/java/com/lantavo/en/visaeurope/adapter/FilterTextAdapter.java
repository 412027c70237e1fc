package com.lantavo.en.visaeurope.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;

import java.util.List;

/**
 * A list of plain text options (sorts, gates), one row each, as on the sort and gate screens.
 */
public class FilterTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FilterTextAdapter(@Nullable List<String> data) {
        super(R.layout.item_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_name, item);
    }
}
