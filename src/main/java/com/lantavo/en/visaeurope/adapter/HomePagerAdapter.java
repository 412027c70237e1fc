/*
 * Binds home-page carousel cards for one product category, chosen by the type code given at
 * construction (0 deals, 1 lounge, 2 dining, 3 spa, 4 retail). The constructor turns that code
 * into five flags, and convert reads them to decide which views each card shows before it fills in
 * the name, rating, reviews, hours and address. Dining and spa cards also get a tag background and
 * icon chosen from the item's support flags. Card width is the screen width minus the margin set
 * through setHorizontalMargin. Taps go to the adapter's item click listener with a position
 * adjusted for headers.
 */
package com.lantavo.en.visaeurope.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;

import java.util.List;

public class HomePagerAdapter extends BaseQuickAdapter<HomeIndexEntity.InnerData, BaseViewHolder> {

    /**
     * At most one of these flags is true, and codes such as "7" set none of them. They are fixed
     * at construction, so showing another category needs a new adapter.
     */
    private final boolean isDeals;
    private final boolean isLounge;
    private final boolean isDining;
    private final boolean isRetail;
    private final boolean isSpa;

    //type(1：贵宾厅 2：餐饮 3：水疗 4：零售)
    private String type;
    /**
     * Space kept on each side of a card, in the same units as the screen width. It stays 0 until
     * setHorizontalMargin is called, which gives cards as wide as the screen.
     */
    private int horizontalMargin;

    public HomePagerAdapter(@Nullable List<HomeIndexEntity.InnerData> data, String type) {
        super(R.layout.item_home_pager_product, data);
        this.type = type;
        isDeals = "0".equals(type);
        isLounge = "1".equals(type);
        isDining = "2".equals(type);
        isRetail = "4".equals(type);
        isSpa = "3".equals(type);
    }

    /**
     * Maps the type code to the placeholder drawable passed to GlideUtils. Code "7" shares the
     * dining placeholder, and any unlisted code falls back to the lounge one.
     */
    private int getDefaultImageRes() {
        int defaultImagePlaceholder = -1;
        switch (type) {
            case "1":
                defaultImagePlaceholder = R.drawable.default_lounge;
                break;
            case "2":
                defaultImagePlaceholder = R.drawable.default_dining;
                break;
            case "3":
                defaultImagePlaceholder = R.drawable.icon_default_spa;
                break;
            case "4":
                defaultImagePlaceholder = R.drawable.retail_default;
                break;
            case "7":
                defaultImagePlaceholder = R.drawable.default_dining;
                break;
            default:
                defaultImagePlaceholder = R.drawable.default_lounge;
                break;
        }
        return defaultImagePlaceholder;
    }

    /**
     * 设置左右两侧的间距
     *
     * @param horizontalMargin
     */
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeIndexEntity.InnerData item) {
        String imgPath = item.getImgUrl();
        ImageView imageView = holder.getView(R.id.iv_product);

        View itemView = holder.itemView;
        int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getInstance());
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Example: a screen width of 1080 with horizontalMargin 48 gives a card width of 1080 - 96
        // = 984. The existing params object is changed in place.
        layoutParams.width = screenWidth - (horizontalMargin * 2);

        GlideUtils.loadImage(holder.itemView.getContext(), imgPath, imageView, getDefaultImageRes());

        View tagLayout = holder.getView(R.id.tag_layout);
        // Deals, lounge and retail cards never show the tag. Dining and spa cards start with it
        // visible here, and the dining branch below may hide it again.
        tagLayout.setVisibility((isDeals || isLounge || isRetail) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_name).setVisibility(isDeals ? View.GONE : View.VISIBLE);

        holder.getView(R.id.rating_bar).setVisibility((isDeals || isRetail) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_reviews).setVisibility((isDeals || isRetail) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_biz_time).setVisibility(isDeals ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_address).setVisibility(isDeals ? View.GONE : View.VISIBLE);

        // BaseViewHolder.setGone shows the view when its flag is true. So the title and short
        // description appear only on deals cards whose text is non-empty.
        holder.setGone(R.id.tv_title, isDeals && !TextUtils.isEmpty(item.getTitle())).setText(R.id.tv_title, item.getTitle());
        holder.setGone(R.id.tv_desc, isDeals && !TextUtils.isEmpty(item.getShortDesc())).setText(R.id.tv_desc, item.getShortDesc());
        if (!isDeals) {

            String id = item.getId() + "";
            String proName = item.getName();
            String bizTimeStr = item.getBusinesshours();
            String starStr = item.getStar();
            String reviewStr = item.getReviews();
            String airportStr = item.getTerminal();
            String cityStr = item.getType();
            String locationStr = item.getInspection();

            MyTextView tv_name = (MyTextView) holder.getView(R.id.tv_name);
            SmallRatingBar rating_bar = (SmallRatingBar) holder.getView(R.id.rating_bar);
            MyTextView tv_reviews = (MyTextView) holder.getView(R.id.tv_reviews);
            MyTextView tv_biz_time = (MyTextView) holder.getView(R.id.tv_biz_time);
            MyTextView tv_address = (MyTextView) holder.getView(R.id.tv_address);

            MyTextView tv_tag = (MyTextView) holder.getView(R.id.tv_tag);
            ImageView iv_tag = (ImageView) holder.getView(R.id.iv_tag);

            tv_name.setText(proName);
            // The review count is hidden for null, empty or "0", and otherwise shows the raw
            // string.
            if (TextUtils.isEmpty(reviewStr) || "0".equals(reviewStr)) {
                tv_reviews.setVisibility(View.GONE);
            } else {
                tv_reviews.setVisibility(View.VISIBLE);
                tv_reviews.setText(reviewStr);
            }

            // Retail cards reuse the business-hours line for the discount text, and the address
            // line for the terminal alone.
            if (isRetail) {
                tv_biz_time.setText(item.getDiscount());
            } else {
                tv_biz_time.setText(bizTimeStr);
            }

            // Each non-empty part is followed by ", "; trim then drops the final space and the
            // check below drops the final comma. Example: terminal "T1", empty type and inspection
            // "Gate 5" give "T1, Gate 5, ", then "T1, Gate 5," and finally "T1, Gate 5".
            StringBuilder addressSb = new StringBuilder();
            if (!TextUtils.isEmpty(airportStr)) {
                addressSb.append(airportStr).append(", ");
            }
            if (!TextUtils.isEmpty(cityStr)) {
                addressSb.append(cityStr).append(", ");
            }
            if (!TextUtils.isEmpty(locationStr)) {
                addressSb.append(locationStr).append(", ");
            }
            String address = addressSb.toString().trim();
            if (address.endsWith(",")) {
                address = address.substring(0, address.length() - 1);
            }
            tv_address.setText(isRetail ? item.getTerminal() : address);

            if (isDining) {
                String flashsupport = item.getFlashsupport();//支持快速通行
                String couponsupport = item.getCouponsupport();//支持优惠券
                String freesupport = item.getFreesupport();//支持折扣
                String freediscount = item.getFreediscount();//折扣内容
                String flashdiscount = item.getFlashdiscount();//快速通行折扣内容

                // The tag is hidden when all three flags are exactly "0", or when no flag has a tag to show.
                if ("0".equals(flashsupport) && "0".equals(couponsupport) && "0".equals(freesupport)) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    // The branches run discount, then coupon, then fast pass, and the last one
                    // that matches sets the background, icon and text. Example: with freesupport
                    // "1" and couponsupport "1", the coupon branch runs second and overwrites the
                    // discount style.
                    tagLayout.setVisibility(View.GONE);
                    if ("1".equals(freesupport)) {
                        if (TextUtils.isEmpty(freediscount)) {
                            tv_tag.setVisibility(View.GONE);
                        } else {
                            tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setBackgroundResource(R.drawable.corner_item_tag_discount);
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setText(freediscount);
                            iv_tag.setImageResource(R.drawable.icon_dining_discount);
                        }
                    }
                    if ("1".equals(couponsupport)) {
                        tagLayout.setVisibility(View.VISIBLE);
                        tagLayout.setBackgroundResource(R.drawable.corner_item_tag_coupon);
                        tv_tag.setVisibility(View.VISIBLE);
                        // Coupon tags carry only the icon, so any text left by the discount branch
                        // is cleared.
                        tv_tag.setText("");
                        iv_tag.setImageResource(R.drawable.icon_dining_coupon);
                    }
                    if ("1".equals(flashsupport)) {
                        if (TextUtils.isEmpty(flashdiscount)) {
                            tv_tag.setVisibility(View.GONE);
                        } else {
                            tagLayout.setVisibility(View.VISIBLE);
                            tagLayout.setBackgroundResource(R.drawable.corner_item_tag_fastpay);
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setText(flashdiscount);
                            iv_tag.setImageResource(R.drawable.icon_dining_fastpay);
                        }
                    }
                }
            } else if (isSpa) {
                String voucher = item.getVoucher();
                String discount = item.getDiscount(); //折扣（1有0没有）

                // Spa cards show only the icon and background, and the tag layout keeps the
                // visibility set above. A discount of "1" picks the discount style; any other
                // value, null included, picks the voucher style.
                tv_tag.setVisibility(View.GONE);
                if ("1".equals(discount)) {
                    tagLayout.setBackgroundResource(R.drawable.corner_item_tag_discount);
                    iv_tag.setImageResource(R.drawable.icon_dining_discount);
                } else {
                    tagLayout.setBackgroundResource(R.drawable.corner_item_tag_spadiscount);
                    iv_tag.setImageResource(R.drawable.icon_voucher);
                }
            }

            // A missing or non-numeric star value throws here. Catching it keeps the click
            // listener below bound and resets the bar to no rating.
            try {
                rating_bar.setRating(Integer.valueOf(starStr));
            } catch (Exception e) {
                e.printStackTrace();
                rating_bar.setRating(0);
            }
        }

        // The listener is set on every bind. Subtracting the header count turns the layout
        // position into an index into the data list: with one header, the card at layout position
        // 3 reports index 2.
        ClickListenerProxy.setClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(HomePagerAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * Returns the raw code passed at construction, not one of the derived flags.
     */
    public String getType() {
        return type;
    }
}
