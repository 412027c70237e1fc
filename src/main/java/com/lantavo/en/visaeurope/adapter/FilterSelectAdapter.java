/*
 * Lists filter option strings and marks one row as selected with a check icon and bold text.
 */
package com.lantavo.en.visaeurope.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;

import java.util.List;

public class FilterSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int currentPosition;

    public FilterSelectAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    /**
     * Only stores the index; rows change on their next bind, so callers refresh the adapter
     * afterwards.
     */
    public void setSelectedPosition(int position) {
        currentPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_item_filter_title);
        textView.setText(item);
        boolean visible = helper.getLayoutPosition() == currentPosition;
        helper.setVisible(R.id.iv_item_filter_select, visible);
        textView.getPaint().setFakeBoldText(visible);
    }
}
