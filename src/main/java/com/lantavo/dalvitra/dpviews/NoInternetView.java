/*
 * An offline panel. It inflates a layout with a tips line, an image and a retry button, fills the
 * texts from language keys, and passes retry taps to an optional OnRetryClickListener. Every
 * constructor calls initViews, which binds all child views, so getters and setters work right
 * after construction.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class NoInternetView extends FrameLayout {

    private TextView tipsView;
    private ImageView image;
    private Button tryButton;

    private OnRetryClickListener clickCallback;


    public NoInternetView(Context context) {
        super(context);
        initViews(context);
    }

    public NoInternetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NoInternetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied; contentView
        // is added at the end with this FrameLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(AppLayouts.view_no_internet, null);
        LinearLayout contentLayout = contentView.findViewById(AppIds.ll_content);
        // Here LayoutParams resolves to FrameLayout.LayoutParams, inherited by this class, and
        // sizes the inner content layout to fill its parent.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(lp);

        tipsView = contentView.findViewById(AppIds.txt_tips);
        tipsView.setText(LanguageUtils.getString("Gobal_alert_unavailable_cemea"));
        tryButton = contentView.findViewById(AppIds.btn_Try);
        tryButton.setText(LanguageUtils.getString("Gobal_alert_unavailableTryAgainBtn"));
        tryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap, so a callback set later still works and a null one makes the
                // button do nothing.
                if (clickCallback != null) {
                    clickCallback.onClickCallback(view);
                }
            }
        });
        image = contentView.findViewById(AppIds.iv_internet_img);

        addView(contentView);
    }

    public Button getBtn_Try() {
        return tryButton;
    }

    public OnRetryClickListener getClickCallback() {
        return clickCallback;
    }

    public ImageView getIv_img() {
        return image;
    }

    public TextView getTxt_tips() {
        return tipsView;
    }

    public void setClickCallback(OnRetryClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Takes a View visibility constant such as View.GONE and affects only the retry button.
     */
    public void setTryButtonVisibility(int visibility) {
        tryButton.setVisibility(visibility);
    }

    /**
     * The view argument passed in is the retry button itself.
     */
    public interface OnRetryClickListener {
        void onClickCallback(View view);
    }

    /** The name most callers use for {@link OnRetryClickListener}. */
    public interface ClickCallback extends OnRetryClickListener {
    }
}
