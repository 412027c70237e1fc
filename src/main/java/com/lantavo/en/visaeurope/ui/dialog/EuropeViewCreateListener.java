/*
 * Restyles a shared common dialog when its views are created. onViewCreated sizes the window,
 * keeps references to the title, content, buttons, content area and root, and applies line
 * spacing, padding, backgrounds, colours and localized button texts. applyNoTitleStyle and
 * applyOnlyPositiveButtonStyle adjust that layout further through the stored references, so they
 * may be called only after onViewCreated has run.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.font.FontCache;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.DisplayUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class EuropeViewCreateListener implements DialogCommon.OnViewCreateListener {
    private TextView mTvTitle, mTvContent;
    private Button mBtnNegative, mBtnPositive;
    private ConstraintLayout mContentParentView;
    private View mRootView;
    private Context mContext;

    /**
     * 整个Dialog宽度为屏幕宽度百分之80，中间提示文字左右左右15dp边距
     */
    @Override
    public void onViewCreated(@Nullable Window window, @NonNull View view, TextView tvTitle, TextView tvContent, Button btnNegative, Button btnPositive, ConstraintLayout constraintLayout) {
        if (window != null) {
            // Example: a 1080 px wide screen gives 1080 × 0.8 = 864 px; the int cast truncates any
            // fraction. The width is read through the application instance, not the dialog's
            // context.
            window.setLayout((int) (ScreenUtils.getScreenWidth(MyApplication.getInstance()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mContext = view.getContext();
        mTvTitle = tvTitle;
        mTvContent = tvContent;
        mContentParentView = constraintLayout;
        mBtnNegative = btnNegative;
        mBtnPositive = btnPositive;
        mRootView = view;

        // setLineSpacing(0, 1.2f) adds no extra space and multiplies the line height by 1.2.
        mTvTitle.setLineSpacing(0, 1.2f);
        mTvContent.setLineSpacing(0, 1.3f);


        int dp15 = DisplayUtils.dp2px(view.getContext(), 15);
        // Only the left and right padding change; the top and bottom keep their current values.
        constraintLayout.setPadding(dp15, constraintLayout.getPaddingTop(), dp15, constraintLayout.getPaddingBottom());

        // The divider is shown here and hidden again by applyOnlyPositiveButtonStyle.
        view.findViewById(R.id.button_divider).setVisibility(View.VISIBLE);
        constraintLayout.setBackgroundResource(R.drawable.bg_full_white_top_r12);
        btnNegative.setTextColor(ContextCompat.getColor(view.getContext(), R.color.txt_black_normal));
        btnNegative.setBackgroundResource(R.drawable.bg_full_white_bottom_left_r12);
        btnNegative.setText(LanguageUtils.getString("Download_AlertCancel"));
        btnPositive.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        btnPositive.setText(LanguageUtils.getString("Download_AlertOK"));
        btnPositive.setTypeface(FontCache.getMontserratBold());
    }

    /**
     * 隐藏标题，中间内容整体上下居中
     */
    public void applyNoTitleStyle() {
        ConstraintLayout.LayoutParams clParsm = (ConstraintLayout.LayoutParams) mTvContent.getLayoutParams();
        // The content's top margin is cleared so that the only vertical space around it is the
        // equal 30 dp padding set below.
        clParsm.topMargin = 0;
        mTvContent.setLayoutParams(clParsm);

        mTvTitle.setVisibility(View.GONE);
        int dp30 = DisplayUtils.dp2px(mContext, 30);
        mContentParentView.setPadding(mContentParentView.getPaddingStart(), dp30, mContentParentView.getPaddingEnd(), dp30);
    }

    /**
     * 隐藏副按钮，主按钮整体底部居中
     */
    public void applyOnlyPositiveButtonStyle() {
        // Hiding the negative button and the divider leaves the positive button alone in the
        // button row.
        mBtnNegative.setVisibility(View.GONE);
        mRootView.findViewById(R.id.button_divider).setVisibility(View.GONE);
        mBtnPositive.setBackgroundResource(R.drawable.bg_bottom_radius_12);
    }
}
