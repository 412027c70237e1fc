/*
 * Binds lounge or dining list rows from the same data type, picking the layout and bind path from
 * the type code fixed at construction ("1" for lounge, anything else for dining). Items flagged as
 * null act as loading placeholders: they show the skeleton view and skip all other binding. Text
 * fields are set through setTextOrGone, which hides empty values and returns the adapter so calls
 * can be chained.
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
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<HomeIndexEntity.InnerData, BaseViewHolder> {

    private Context context;
    private String type;

    public ProductListAdapter(Context context, String type) {
        this(context, type, null);
    }

    /**
     * The layout is chosen once here, so convert must apply the same "1" test to look up views
     * that exist in that layout.
     */
    public ProductListAdapter(Context context, String type, @Nullable List<HomeIndexEntity.InnerData> data) {
        super("1".equals(type) ? R.layout.item_network_lounge : R.layout.item_network_dining, data);
        this.context = context;
        this.type = type;
    }

    /**
     * setGone shows the view when its flag is true, so a null or empty value leaves the view gone.
     * Returning this lets the calls chain.
     */
    public ProductListAdapter setTextOrGone(@NonNull BaseViewHolder helper, @IdRes int viewId,
            @Nullable String value) {
        helper.setText(viewId, value).setGone(viewId, !TextUtils.isEmpty(value));
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, final HomeIndexEntity.InnerData item) {
        boolean isNull = item.isNull();
        // The skeleton is visible only for placeholder items; real items hide it and carry on to
        // the bind below.
        holder.setGone(R.id.item_skeleton, isNull);
        if (isNull) {
            return;
        }

        if ("1".equals(type)) {
            bindLounge(holder, item);
        } else {
            bindDining(holder, item);
        }
    }

    private void bindLounge(BaseViewHolder holder, final HomeIndexEntity.InnerData item) {

        ImageView img_lounge = holder.getView(R.id.img_lounge);
        GlideUtils.loadImage(context, item.getImgUrl(), img_lounge, R.drawable.default_lounge);

        String businesshours = item.getBusinesshours();//Lounge 接口营业时间
        // The joined string always contains a line break, so it is never empty and setTextOrGone
        // keeps the location shown. A null part appears as the text "null".
        String loungeLocation = item.getTerminal() + "\n" + item.getInspection();//位置

        setTextOrGone(holder, R.id.tv_name, item.getName())//名称
                .setTextOrGone(holder, R.id.tv_time, businesshours)//可进时间
                .setTextOrGone(holder, R.id.tv_location, loungeLocation);//位置
    }

    private void bindDining(BaseViewHolder holder, final HomeIndexEntity.InnerData item) {
        //设置图片
        ImageView img_dining = holder.getView(R.id.img_dining);
        GlideUtils.loadImage(context, item.getImgUrl(), img_dining, 111, R.drawable.default_dining);

        //设置内容
        String businesshours = item.getBusinesshours();
        String diningLocation = item.getTerminal() + "\n" + item.getInspection();
        // This local shadows the type field. It holds the item's mode and has no effect on which
        // layout is bound.
        String type = item.getMode(); //模式
        setTextOrGone(holder, R.id.tv_name, item.getName())
                .setTextOrGone(holder, R.id.tv_discount, item.getDiscountStr())
                .setTextOrGone(holder, R.id.tv_type, type)
                .setTextOrGone(holder, R.id.tv_time, businesshours)
                .setTextOrGone(holder, R.id.tv_location, diningLocation);
        //设置优惠tag
        String freesupport = item.getFreesupport();//是否支持折扣，1支持，0不支持
        String flashsupport = item.getFlashsupport();
        String couponsupport = item.getCouponsupport();
        String flashdiscount = item.getFlashdiscount();//快速通行-折扣
        String freediscount = item.getFreediscount();//直接优惠折扣
        MyTextView txt_Discount = holder.getView(R.id.txt_Discount);
        // The discount tag ends up visible only when freesupport is "1" and freediscount is
        // non-empty; every other path hides it. The flash and coupon values matter only for this
        // all-"0" check.
        if ("0".equals(flashsupport) && "0".equals(couponsupport) && "0".equals(freesupport)) {
            txt_Discount.setVisibility(View.GONE);
        } else {
            if ("1".equals(freesupport)) {
                if (TextUtils.isEmpty(freediscount)) {
                    txt_Discount.setVisibility(View.GONE);
                } else {
                    txt_Discount.setVisibility(View.VISIBLE);
                    txt_Discount.setBackgroundResource(R.drawable.corner_item_tag_discount);
                    txt_Discount.setText(freediscount);
                }
            } else {
                txt_Discount.setVisibility(View.GONE);
            }
        }
    }
}
