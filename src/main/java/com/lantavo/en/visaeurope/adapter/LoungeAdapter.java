/*
 * Binds lounge list rows. Each row loads the item image with the lounge placeholder and sets the
 * name, a star rating parsed from text, and the review count. The caller passes in the layout id,
 * and that layout must contain every view looked up here.
 */
package com.lantavo.en.visaeurope.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.LoungeListEntity;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.List;

public class LoungeAdapter extends BaseQuickAdapter<LoungeListEntity.LoungeItem, BaseViewHolder> {

    /**
     * Context used for image loading; it is held for the adapter's lifetime.
     */
    Context context;

    public LoungeAdapter(Context con, int view, List<LoungeListEntity.LoungeItem> data) {
        super(view, data);
        this.context = con;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoungeListEntity.LoungeItem item) {

        // Any exception aborts the rest of the bind. A null or non-numeric star is shown as a
        // zero rating, so the rating and review count are still set.
        try {
            String proName = item.getName();
            String starStr = item.getStar();
            String reviewStr = item.getReviews();

            String imgIndex = item.getImgUrl();
            ImageView img_lounge = helper.getView(R.id.img_lounge);

            GlideUtils.loadImage(context, imgIndex, img_lounge, R.drawable.default_lounge);
            helper.setText(R.id.txt_name, proName);

            // Example: a star of "4" gives 4, while "4.5" or "" fail to parse and give 0.
            int star = 0;
            try {
                star = Integer.parseInt(starStr);
            } catch (NumberFormatException e) {
                star = 0;
            }
            SmallRatingBar ratingbar_Lounge = helper.getView(R.id.ratingbar_Lounge);
            ratingbar_Lounge.setRating(star);
            ratingbar_Lounge.setVisibility(View.VISIBLE);

            MyTextView txt_review_num = helper.getView(R.id.txt_review_num);
            // Only the exact text "0" hides the count. A null or empty value leaves the view
            // visible with that value set as its text.
            if (!TextUtils.isEmpty(reviewStr) && reviewStr.equals("0")) {
                txt_review_num.setVisibility(View.GONE);
            } else {
                txt_review_num.setVisibility(View.VISIBLE);
                txt_review_num.setText(reviewStr);

            }

            StringBuffer buf = new StringBuffer();
            String inspectionStr = item.getInspection();
            String boardingGate = item.getBoardinggate();


            if (boardingGate == null) {
                boardingGate = "";
            }

            String str = buf.append(inspectionStr).append(",").append(boardingGate).toString();
            if (str.startsWith(",")) {
                str = str.substring(1, str.length());
            }
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
