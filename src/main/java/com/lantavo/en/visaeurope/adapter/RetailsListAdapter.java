/*
 * Binds retail shop rows. Placeholder items with isNull set show only the skeleton, while real
 * items get a promo line, an image and text fields that hide when empty.
 */
package com.lantavo.en.visaeurope.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.List;

public class RetailsListAdapter extends BaseQuickAdapter<HomeIndexEntity.InnerData, BaseViewHolder> {
    Context context;

    public RetailsListAdapter(Context context, @Nullable List<HomeIndexEntity.InnerData> data) {
        super(R.layout.item_retails_list, data);
        this.context = context;
    }

    /**
     * The value must not be null, since it is trimmed before use. The empty check runs on the
     * untrimmed value, so text made only of whitespace keeps the view shown.
     */
    public RetailsListAdapter setTextOrGone(@NonNull BaseViewHolder helper, @IdRes int viewId, String value) {
        helper.setText(viewId, value.trim()).setGone(viewId, !TextUtils.isEmpty(value));
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeIndexEntity.InnerData item) {

        View skeleton = holder.getView(R.id.skeleton_retail);
        // Returning early leaves the other views with whatever an earlier bind put in them while
        // the skeleton is shown.
        if (item.isNull()) {
            skeleton.setVisibility(View.VISIBLE);
            return;
        }
        skeleton.setVisibility(View.GONE);

        //推广语
        String promoInfo = item.getPromoInfo();
        if (TextUtils.isEmpty(promoInfo)) {
            holder.setGone(R.id.tv_item_retails_promo, false);
        } else {
            holder.setGone(R.id.tv_item_retails_promo, true).setText(R.id.tv_item_retails_promo, promoInfo);
        }
        final ImageView iv_item_retails_img = holder.getView(R.id.iv_item_retails_img);
        GlideUtils.loadImage(context, item.getImgUrl(), iv_item_retails_img, 222, R.drawable.retail_default);

        // Passing "" keeps the time view gone. The location string always contains a line break,
        // so that view is always shown.
        setTextOrGone(holder, R.id.tv_item_retails_name, item.getName()).setTextOrGone(holder, R.id.tv_item_retails_discount, item.getDiscount()).setTextOrGone(holder, R.id.tv_item_retails_type, item.getKinds()).setTextOrGone(holder, R.id.tv_item_retails_time, "").setTextOrGone(holder, R.id.tv_item_retails_location, item.getTerminal() + "\n" + item.getInspection());
    }
}
