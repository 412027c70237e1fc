/*
 * Builds a registration top bar by passing its layout to InflateMonitorAspect.inflateWithTiming
 * with this view as parent. setTitleContent updates the schedule header inside it, selecting the
 * current step and optionally replacing step labels, and sets a title text made of a styled title
 * followed by optional detail text.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.SpannableUtils;

public class RegiestTopbar extends FrameLayout {

    public RegiestTopbar(Context context) {
        this(context, null);
    }

    public RegiestTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegiestTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InflateMonitorAspect.inflateWithTiming(LayoutInflater.from(context),
                R.layout.layout_regiest_topbar, this, true);
    }

    /**
     * Child views are looked up by id on each call rather than cached.
     */
    public void setTitleContent(int curIndex, String titleStr, String detailStr,
                                String... replaceTexts) {
        MyTextView tv_register_title_botcontent = findViewById(R.id.tv_register_title_botcontent);
        RegiestScheduleTopView regiest_schedule_top = findViewById(R.id.rst_regiest_schedule);
        // Step labels change only when replacement texts are given; otherwise the current labels
        // stay.
        if (!CollectionUtils2.isEmpty(replaceTexts))
            regiest_schedule_top.setTVContent(replaceTexts);
        regiest_schedule_top.setCurrSelect(curIndex);
        // Title and detail share one builder, so title spans cover 0 to titleStr.length() and
        // detail spans cover the rest; example: title "Sign up" (7 chars) plus detail " now" gives
        // title spans 0..7 and detail spans 7..11.
        SpannableStringBuilder builder = new SpannableStringBuilder(titleStr + detailStr);
        SpannableUtils.setStyle(builder, Typeface.BOLD, 0, titleStr.length());
        SpannableUtils
                .setColor(builder, ContextCompat.getColor(getContext(), R.color.color_031d40),
                        0, titleStr.length());
        SpannableUtils.setSizeSpan(builder, 20, 0, titleStr.length());
        // Without detail text, no spans beyond the title's are applied.
        if (!TextUtils.isEmpty(detailStr)) {
            SpannableUtils.setStyle(builder, Typeface.NORMAL, titleStr.length(), builder.length());
            SpannableUtils.setColor(builder,
                    ContextCompat.getColor(getContext(), R.color.color_2d354c),
                    titleStr.length(), builder.length());
            SpannableUtils.setSizeSpan(builder, 12, titleStr.length(), builder.length());
        }
        tv_register_title_botcontent.setText(builder);
    }

    /**
     * Resolves the schedule view by id on each call.
     */
    public RegiestScheduleTopView getScheduleTopView() {
        return findViewById(R.id.rst_regiest_schedule);
    }
}
