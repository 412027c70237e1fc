/*
 * Lists the locations of a retail shop, one row each, with the terminal, the hours, a stack of
 * detail lines built at bind time, and a "more detail" link. Tapping the link expands it into the
 * location guide text. That state is stored on the item through setView, so later binds of the
 * same row show the guide again. The static helpers reuse margins that the constructor computes,
 * so an adapter must be created before addTextView is called elsewhere.
 */
package com.lantavo.en.visaeurope.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.net.entity.RetailsLocationEntity;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.List;

public class RetailsLocationAdapter extends BaseQuickAdapter<RetailsLocationEntity.ListBean, BaseViewHolder> {
    Context context;
    /**
     * These fields are static, so every instance and the static helpers share them. Each new
     * adapter overwrites them using its own context, and they are 0 until the first adapter is
     * built.
     */
    private static int marginTop;
    private static int marginLeft;

    public RetailsLocationAdapter(Context context, @Nullable List<RetailsLocationEntity.ListBean> data) {
        super(R.layout.item_retails_location, data);
        this.context = context;
        marginTop = CommonUtils.dpToPx(this.context, 5.0F);
        marginLeft = CommonUtils.dpToPx(this.context, 10.0F);
    }

    /**
     * Builds a full-width line with the stored left and top margins and appends it. Null or empty
     * text adds nothing and returns null, which callers must check before styling the result.
     */
    public static MyTextView addTextView(Context context, LinearLayout linearLayout, String str) {
        if (!TextUtils.isEmpty(str)) {
            MyTextView myTextView = new MyTextView(context);
            myTextView.setText(str);
            //设置子view属性
            LinearLayout.LayoutParams lpChild = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpChild.setMargins(marginLeft, marginTop, 0, 0);
            myTextView.setLayoutParams(lpChild);
            linearLayout.addView(myTextView);
            return myTextView;
        }
        return null;
    }

    /**
     * Turns the link into plain guide text: it removes the arrow drawable and sets the colour to
     * color_2D354C.
     */
    public static void bindLocationGuide(Context context, RetailsLocationEntity.ListBean item, MyTextView tv_item_retails_location_viewmore) {
        tv_item_retails_location_viewmore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_item_retails_location_viewmore.setText(item.getLocationGuide());
        tv_item_retails_location_viewmore.setTextColor(ContextCompat.getColor(context, R.color.color_2D354C));
    }

    public static void setTextOrHide(String info, TextView textView) {
        if (TextUtils.isEmpty(info)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(info);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RetailsLocationEntity.ListBean item) {

        TextView tv_item_retails_location_termanial = holder.getView(R.id.tv_item_retails_location_termanial);
        setTextOrHide(item.getTerminal(), tv_item_retails_location_termanial);

        TextView tv_item_retails_location_time = holder.getView(R.id.tv_item_retails_location_time);
        setTextOrHide(item.getBusinessHours(), tv_item_retails_location_time);

        LinearLayout ll_item_retails_location_content = holder.getView(R.id.ll_item_retails_location_content);
        // Rows are recycled, so the old lines are removed first; otherwise each rebind would stack
        // duplicate lines.
        ll_item_retails_location_content.removeAllViews();
        addTextView(context, ll_item_retails_location_content, item.getTravelType());
        addTextView(context, ll_item_retails_location_content, item.getRegion());
        addTextView(context, ll_item_retails_location_content, item.getInspection());
        // Only the nearest-gate line is bold, and only when that line was added.
        TextView tv = addTextView(context, ll_item_retails_location_content, item.getNearestGate());
        if (tv != null) {
            tv.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        }

        MyTextView tv_item_retails_location_viewmore = holder.getView(R.id.tv_item_retails_location_viewmore);
        // Collapsed rows show the down arrow and the translated prompt; expanded rows show the
        // guide directly.
        if (!item.isView()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_blue_down_arrow);
            tv_item_retails_location_viewmore.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tv_item_retails_location_viewmore.setTextColor(ContextCompat.getColor(context, R.color.color_0051dc));
            tv_item_retails_location_viewmore.setText(MyApplication.translate("Retail_selected_shop_more_detail"));
        } else {
            bindLocationGuide(context, item, tv_item_retails_location_viewmore);
        }

        tv_item_retails_location_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written into the data list at the row's layout position, so
                // scrolling away and back keeps the row expanded. The tap then updates the text at
                // once without waiting for a rebind.
                getData().get(holder.getLayoutPosition()).setView(true);
                bindLocationGuide(context, item, tv_item_retails_location_viewmore);
            }
        });
    }
}
