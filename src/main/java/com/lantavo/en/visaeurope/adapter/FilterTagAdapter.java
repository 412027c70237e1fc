/*
 * Renders each filter group as a title above a flow of tags, one tag per value. The selected flag
 * lives on each TagEntity: the inner adapter reads it to show the initial selection, and tag
 * clicks flip it, so the entity list carries the picks back to whoever owns the FilterEntity list.
 */
package com.lantavo.en.visaeurope.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.FilterEntity;
import com.lantavo.en.visaeurope.net.entity.TagEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FilterTagAdapter extends BaseQuickAdapter<FilterEntity, BaseViewHolder> {

    public FilterTagAdapter(@Nullable List<FilterEntity> data) {
        super(R.layout.item_filter_tags, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FilterEntity filter) {
        helper.setText(R.id.tv_filter, filter.getTitle());
        TagFlowLayout flowLayout = helper.getView(R.id.tag_flow_layout);
        // A fresh inner adapter is built on every bind, so a recycled row shows the selection held
        // in this group's entities rather than the previous group's.
        TagFlowAdapter adapter = new TagFlowAdapter(filter.getValueList());
        flowLayout.setAdapter(adapter);
        // Allowing as many selections as there are values lets every tag in a group be chosen at
        // once.
        flowLayout.setMaxSelectCount(filter.getValueList().size());
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagEntity tagEntity = filter.getValueList().get(position);
                // Flips the model flag to keep the entity in step with the tapped tag.
                tagEntity.setSelected(!tagEntity.isSelected());
                return true;
            }
        });
    }

    private class TagFlowAdapter extends TagAdapter<TagEntity> {

        public TagFlowAdapter(List<TagEntity> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TagEntity item) {
            TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_textview, parent, false);
            tv.setText(item.getValue());
            return tv;
        }

        @Override
        public boolean setSelected(int position, TagEntity item) {
            return item.isSelected();
        }
    }
}
