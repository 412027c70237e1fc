/*
 * Shows search results as two kinds of row: an empty-result hint (view type 353) and a product row
 * (view type 354). Each item's own type picks the layout registered in the constructor. A product
 * row that shares its title with the row just above hides its title, so consecutive results with
 * the same title appear under one heading.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEmptyEntity;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.List;

public class ProductSearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private int defaultImageRes;

    public ProductSearchAdapter(String type) {
        this(null, type);
    }

    public ProductSearchAdapter(List<MultiItemEntity> data, String type) {
        super(data);
        addItemType(353, R.layout.item_search_empty);
        addItemType(354, R.layout.item_product_result);
        // Type "2" gets the dining placeholder; every other value, null included, gets the lounge
        // one.
        defaultImageRes = "2".equals(type) ? R.drawable.default_dining : R.drawable.default_lounge;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Items must report 353 or 354 and be a SearchEmptyEntity or an InnerData to match the
        // casts. Any other view type binds nothing.
        switch (holder.getItemViewType()) {
            case 353:
                bindEmpty(holder, (SearchEmptyEntity) item);
                break;
            case 354:
                bindProduct(holder, (HomeIndexEntity.InnerData) item);
                break;
        }
    }

    private void bindEmpty(BaseViewHolder holder, SearchEmptyEntity item) {
        holder.setText(R.id.tv_empty_hint, item.getTitle());
    }

    private void bindProduct(BaseViewHolder holder, HomeIndexEntity.InnerData item) {
        int position = holder.getLayoutPosition();
        String title = item.getTitle();
        boolean isShow = !TextUtils.isEmpty(title);
        // Example: titles "Lounges", "Lounges", "Dining" at positions 0, 1 and 2 show headings at
        // 0 and 2 only. The previous item is read from getData() by layout position, and an
        // empty-hint item above leaves the title shown.
        if (isShow && position > 0) {
            MultiItemEntity lastItem = getData().get(position - 1);
            if (lastItem instanceof HomeIndexEntity.InnerData) {
                String lastTitle = ((HomeIndexEntity.InnerData) lastItem).getTitle();
                isShow = !item.getTitle().equals(lastTitle);
            }
        }
        holder.setGone(R.id.tv_title, isShow).setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_product, item.getName());
        GlideUtils.loadImage(mContext, item.getImgUrl(), (ImageView) holder.getView(R.id.iv_product), defaultImageRes);
    }
}
