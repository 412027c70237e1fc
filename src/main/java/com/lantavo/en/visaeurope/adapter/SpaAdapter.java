/*
 * Binds spa entities to item_spa rows: name, hours, terminal, inspection, review count, discount
 * and voucher tags, an image and a star rating. On each bind the views are either set or hidden,
 * so recycled rows do not keep a previous spa's values.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.SpaEntity;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.List;

public class SpaAdapter extends BaseQuickAdapter<SpaEntity.Spa, BaseViewHolder> {
    public SpaAdapter(@Nullable List<SpaEntity.Spa> data) {
        super(R.layout.item_spa, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaEntity.Spa item) {
        MyTextView tvReviewNum = helper.getView(R.id.tv_review_num);
        // An empty or null review string hides the count instead of showing blank text.
        if (TextUtils.isEmpty(item.getReviews())) {
            tvReviewNum.setVisibility(View.GONE);
        } else {
            tvReviewNum.setVisibility(View.VISIBLE);
            tvReviewNum.setText(item.getReviews());
        }

        MyTextView tvSpaDiscount = helper.getView(R.id.tv_spa_discount);
        MyTextView tvSpaVoucher = helper.getView(R.id.tv_spa_voucher);
        LinearLayout linearLayout = helper.getView(R.id.ll_spa_disvou_layout);

        tvSpaDiscount.setText(MyApplication.translate("ProductList_tag_Discount"));
        tvSpaVoucher.setText(MyApplication.translate("ProductList_tag_Voucher"));

        String discount = item.getDiscount();
        // Only the exact string "0" hides a tag; null or any other value, e.g. "10", shows it.
        tvSpaDiscount.setVisibility("0".equals(discount) ? View.GONE : View.VISIBLE);

        String voucher = item.getVoucher();
        tvSpaVoucher.setVisibility("0".equals(voucher) ? View.GONE : View.VISIBLE);

        // The wrapping row disappears only when both values are "0", so it is never shown empty.
        linearLayout.setVisibility("0".equals(voucher) && "0".equals(discount) ? View.GONE : View.VISIBLE);


        String terminal = item.getTerminal();
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_business_hours, item.getBusinesshours())
                .setText(R.id.tv_location, terminal)
                .setText(R.id.tv_inspection, item.getInspection());
        ImageView ivOCT = helper.getView(R.id.iv_icon);
        // Glide shows the default spa icon while loading and again if the load fails, and
        // dontAnimate makes the image appear without a transition.
        com.bumptech.glide.Glide.with(mContext)
                .load(item.getImgUrl())
                .dontAnimate()
                .error(R.drawable.icon_default_spa)
                .placeholder(R.drawable.icon_default_spa)
                .into(ivOCT);

        SmallRatingBar ratingBar = helper.getView(R.id.rating_bar);
        // The rating bar takes a whole number here, so a star string such as "4" is parsed before
        // use.
        String star = item.getStar();
        // A star value that is null, empty or not an integer ("4.5") throws and is caught. The bar
        // is then cleared, so a recycled row does not show another spa's rating.
        try {
            ratingBar.setRating(Integer.parseInt(star));
        } catch (Exception e) {
            e.printStackTrace();
            ratingBar.setRating(0);
        }
    }
}
