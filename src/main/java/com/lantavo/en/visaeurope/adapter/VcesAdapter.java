/*
 * Builds a multi-type list of a summary card, numbered steps and a notes row with terms and FAQ
 * links. convert switches on the row type and casts each item to its entity class. Step rows look
 * at the preceding data item to decide whether to show a section title.
 */
package com.lantavo.en.visaeurope.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.vces.VcesActivity;
import com.lantavo.en.visaeurope.net.entity.VcesEntity;

import java.util.List;

public class VcesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final String termsLabel;
    private final String faqsLabel;

    public VcesAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(171, R.layout.item_vces_desc);
        addItemType(456, R.layout.item_vces_step);
        addItemType(96, R.layout.item_vces_notes);

        // These labels are fixed English text, unlike the translated summary title.
        termsLabel = "terms & conditions";
        faqsLabel = "FAQs";
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 96:
                // The two links are registered as child clicks, so taps go to the adapter's
                // item-child click listener and are not handled here.
                helper.addOnClickListener(R.id.tv_terms_conditions)
                        .addOnClickListener(R.id.tv_faqs)
                        .setText(R.id.tv_terms_conditions, termsLabel)
                        .setText(R.id.tv_faqs, faqsLabel);
                break;
            case 171:
                VcesActivity.SummaryItem summaryItem = (VcesActivity.SummaryItem) item;
                helper.setText(R.id.tv_info_title, MyApplication.translate("vces_details_overseaspend"))
                        .setText(R.id.tv_title, summaryItem.getTitle())
                        .setText(R.id.tv_desc_content, summaryItem.getDesc())
                        .setText(R.id.tv_desc_limit, summaryItem.getNote());
                break;
            case 456:
                VcesEntity.DataBean.ListBean listItem = (VcesEntity.DataBean.ListBean) item;
                // Layout position minus the header count gives this item's data index, and the
                // extra minus one reads the previous item. A step must therefore never be the
                // first data item, because index -1 throws.
                MultiItemEntity stepItem = mData.get((helper.getLayoutPosition() - 1 - getHeaderLayoutCount()));
                int itemType = stepItem.getItemType();
                // setGone shows the title only when the previous item is not a step: in [summary,
                // step, step] the first step shows its title and the second hides it.
                helper.setText(R.id.tv_step, listItem.getStep())
                        .setGone(R.id.tv_title, !(itemType == 456))
                        .setText(R.id.tv_title, listItem.getSubTitle())
                        .setText(R.id.tv_step_content, listItem.getValue())
                        .setText(R.id.tv_step_title, listItem.getTitle());
                break;
        }
    }
}
