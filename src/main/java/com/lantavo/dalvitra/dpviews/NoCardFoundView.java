/*
 * An empty-state panel for a missing card. It inflates a layout holding an image, a title and an
 * activate button, fills the title and button from language keys, and forwards button taps to an
 * optional OnActivateClickListener. Every constructor runs initViews, so the child views exist
 * before any getter or setter is used. setNoCardTitleKey and setActiveKey replace the default
 * texts with other keys.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class NoCardFoundView extends LinearLayout {

    private ImageView cardImage;
    private TextView titleView;
    private Button activateButton;

    /**
     * May stay null, in which case taps on the button are ignored.
     */
    private OnActivateClickListener clickCallback;


    public NoCardFoundView(Context context) {
        super(context);
        initViews(context);
    }

    public NoCardFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NoCardFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied; the inner
        // content layout gets MATCH_PARENT params here, and contentView is added below with this
        // LinearLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(AppLayouts.view_no_card_found, null);
        LinearLayout contentLayout = contentView.findViewById(AppIds.ll_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(lp);


        cardImage = contentView.findViewById(AppIds.iv_card);
        titleView = contentView.findViewById(AppIds.tv_tips);
        activateButton = contentView.findViewById(AppIds.btn_activate_membership);

        // Default texts. Both setters look the key up through LanguageUtils, so callers pass keys,
        // not display text.
        setNoCardTitleKey("V2.4_Memberships_No_Card_title");
        setActiveKey("V2.4_Memberships_No_Card_Activate_btn");
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read at tap time, so setClickCallback works at any point after
                // construction, and setting null turns taps off.
                if (clickCallback != null) {
                    clickCallback.onActivateClick(view);
                }
            }
        });

        addView(contentView);
    }

    public Button getBtn_activate_membership() {
        return activateButton;
    }

    public ImageView getIvCard() {
        return cardImage;
    }

    public TextView getTv_tips() {
        return titleView;
    }

    public void setActiveKey(String key) {
        activateButton.setText(LanguageUtils.getString(key));
    }

    public void setClickCallback(OnActivateClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setImageResource(int resId) {
        cardImage.setImageResource(resId);
    }

    public void setNoCardTitleKey(String key) {
        titleView.setText(LanguageUtils.getString(key));
    }

    public interface OnActivateClickListener {
        void onActivateClick(View view);
    }
}
