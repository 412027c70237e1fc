/*
 * An empty-state panel with an image and a tips line. It inflates its layout straight into itself
 * through LayoutInflaterProxy, which logs how long the inflate took. It then binds the children,
 * sets the default tips text from a language key and uses a white background. Setters let callers
 * change the image, its visibility, the tips text and color, and the background.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class NoDataFoundView extends FrameLayout {

    private ConstraintLayout container;
    private ImageView noDataImage;
    private TextView tipsView;

    public NoDataFoundView(Context context) {
        super(context);
        initViews(context);
    }

    public NoDataFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NoDataFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // bindViews can find them with findViewById on this view.
        LayoutInflaterProxy.inflate(layoutInflater, AppLayouts.view_no_data_found, this, true);
        bindViews();
    }

    /**
     * Calling this again later resets the tips text to the default key and the background back to
     * white.
     */
    public void bindViews() {
        tipsView = findViewById(AppIds.txt_tips);
        tipsView.setText(LanguageUtils.getString("v3_index_nodata"));
        noDataImage = findViewById(AppIds.img_noData);
        container = findViewById(AppIds.cl_no_data);
        setBackgroundColor(Color.WHITE);
    }

    public ConstraintLayout getClNoData() {
        return container;
    }

    public TextView getTxt_tips() {
        return tipsView;
    }

    public void setBg(int res) {
        // Takes a color resource id, not a color value; ContextCompat resolves it against the
        // current context.
        setBackgroundColor(ContextCompat.getColor(getContext(), res));
    }

    public void setImgVisibility(int view) {
        noDataImage.setVisibility(view);
    }

    public void setNoDataImg(int resId) {
        noDataImage.setImageResource(resId);
    }

    public void setTextColor(int color) {
        tipsView.setTextColor(color);
    }

    public void setTipsContent(int resId) {
        // This overload treats the argument as a string resource id, while the String overload
        // shows its text exactly as given.
        tipsView.setText(resId);
    }

    public void setTipsContent(String string) {
        tipsView.setText(string);
    }
}
