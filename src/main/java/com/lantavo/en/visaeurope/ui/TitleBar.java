/*
 * Builds a title bar from the layout_title layout with a back button, a centered title, an
 * optional subtitle, extension text and a menu icon that starts hidden. After the first layout
 * pass, a one-shot listener sets equal left and right margins on the title container, using the
 * wider of the back button and the extension, so the title stays centered between them. The
 * two-argument constructor also reads title and background resource ids from the app namespace,
 * and setBgColor uses the stored background id to decide whether an empty color resets the bar.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class TitleBar extends RelativeLayout {
    private ImageButton btnBack;
    private ImageView extrenBtn;
    private TextView title;
    private MyTextView subtitleText;
    private MyTextView extension;
    private LinearLayout titleLayout;
    private RelativeLayout mtitleLayout;
    /**
     * Holds -1 when the attribute is missing; with the one- or three-argument constructor it stays
     * 0.
     */
    private int titleID;
    /**
     * Same rule as titleID; a value of 0 from the other constructors counts as present in
     * setBgColor.
     */
    private int backgroundID;

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        String namespace = "http://schemas.android.com/apk/res/com.lantavo.en.visaeurope";
        titleID = attrs.getAttributeResourceValue(namespace, "title", -1);
        backgroundID = attrs.getAttributeResourceValue(namespace, "background", -1);
        if (titleID != -1) {
            title.setText(titleID);
        }
        if (backgroundID != -1)
            mtitleLayout.setBackgroundColor(getResources().getColor(backgroundID));
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_title, this);
        title = (TextView) findViewById(R.id.tv_title);
        mtitleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        extrenBtn = (ImageView) findViewById(R.id.iv_menu);
        // The menu icon starts hidden, and only setMenuBg shows it.
        extrenBtn.setVisibility(View.GONE);
        subtitleText = (MyTextView) findViewById(R.id.tv_sub_title);
        extension = (MyTextView) findViewById(R.id.tv_extension);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        // Registered here, the margin adjustment runs after the first layout, when the button and
        // extension have real widths.
        adjustTitleMargin();
    }

    private int getMargin() {
        // Each width is the view width plus both paddings. For example, a back button of 48+8+8 =
        // 64 and an extension of 40+0+0 = 40 give 64 for both margins.
        int backWidth = btnBack.getWidth() + btnBack.getPaddingLeft() + btnBack.getPaddingRight();
        int extensionWidth = extension.getWidth() + extension.getPaddingLeft() + extension.getPaddingRight();
        if (backWidth < extensionWidth) {
            backWidth = extensionWidth;
        }
        return backWidth;
    }

    public void adjustTitleMargin() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
                layoutParams.leftMargin = getMargin();
                layoutParams.rightMargin = getMargin();
                titleLayout.setLayoutParams(layoutParams);
                // Because the listener removes itself, the margins are applied once; later
                // changes, such as new extension text, do not recompute them.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public ImageButton getBtnBack() {
        return btnBack;
    }

    public MyTextView getExtension() {
        return extension;
    }

    public View getMeunView() {
        return extrenBtn;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public void setBackBtnResource(int id) {
        btnBack.setImageResource(id);
    }

    public void setBgColor(String color) {
        // Empty or null input resets the bar to bg_blue only when backgroundID is not -1;
        // otherwise the color stays unchanged.
        if (color == null || color.length() == 0) {
            if (backgroundID != -1) {
                mtitleLayout.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            }
        } else {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything it cannot parse.
            mtitleLayout.setBackgroundColor(Color.parseColor(color));
        }
    }

    // set menu icon
    public void setMenuBg(int id) {
        extrenBtn.setVisibility(View.VISIBLE);
        extrenBtn.setImageResource(id);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }

    public void setSubtitle(String subTitle) {
        // An empty subtitle is ignored, and it never hides a subtitle shown earlier.
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(subTitle);
        }
    }

    public void setText(String titletext) {
        title.setText(titletext);
    }

    /**
     * The value goes straight to TextView.setTextColor(int), which takes an ARGB color.
     */
    public void setTextColor(int resId) {
        title.setTextColor(resId);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
