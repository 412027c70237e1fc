/*
 * A two-option tab header with an extra add action that starts hidden. Tapping the first or second
 * area marks that area's title, tips and image as selected and the other area's as not, then
 * reports the tap to one listener. Every constructor runs init, which inflates the layout, looks
 * up the child views, attaches one shared click handler, selects the first tab and applies fonts
 * and the hidden add row. The click handler tells the three areas apart by view id.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.font.FontCache;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class CustomTopTwoTabView extends LinearLayout {

    private MyTextView oneTitleText;
    private MyTextView oneTipsText;
    private MyTextView twoTitleText;
    private MyTextView twoTipsText;
    private MyTextView addText;
    private ImageView oneImage;
    private ImageView twoImage;

    private LinearLayout oneLayout;
    private LinearLayout twoLayout;
    private LinearLayout addLayout;

    private TabActionListener listener;


    public interface TabActionListener {
        void onOneClick();

        void onTwoClick();

        void onAddClick();
    }

    public CustomTopTwoTabView(Context context) {
        super(context);
        init();
    }

    public CustomTopTwoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTopTwoTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Must run right after inflation, since every later step in init uses these fields.
     */
    private void bindViews() {
        oneLayout = findViewById(R.id.ll_one);
        twoLayout = findViewById(R.id.ll_two);
        addLayout = findViewById(R.id.ll_add);

        oneTipsText = findViewById(R.id.tv_one_tips);
        oneTitleText = findViewById(R.id.tv_one_title);
        twoTipsText = findViewById(R.id.tv_two_tips);
        twoTitleText = findViewById(R.id.tv_two_title);
        addText = findViewById(R.id.tv_add);

        oneImage = findViewById(R.id.img_one);
        twoImage = findViewById(R.id.img_two);
        ImageView addImage = findViewById(R.id.img_add);
    }

    private void setupDefaultState() {
        oneTitleText.setTypeface(FontCache.getMontserratBold());
        twoTitleText.setTypeface(FontCache.getMontserratBold());

        // The add row starts out GONE, so its click branch can only fire once it is made visible.
        addLayout.setVisibility(GONE);
        addText.setText("Add a return flight");
    }

    private void init() {
        InflateTimingProxy5.inflateWithTiming(LayoutInflater.from(getContext()), R.layout.view_top_two_tab, this, true);
        bindViews();
        setListeners();
        selectOneTab();
        setupDefaultState();
    }

    private void setListeners() {
        oneLayout.setOnClickListener(clickListener);
        twoLayout.setOnClickListener(clickListener);
        addLayout.setOnClickListener(clickListener);
    }

    /**
     * Also called from init, so the first tab starts selected before any listener exists.
     */
    public void selectOneTab() {

        oneTitleText.setSelected(true);
        oneTipsText.setSelected(true);
        oneImage.setSelected(true);

        twoTitleText.setSelected(false);
        twoTipsText.setSelected(false);
        twoImage.setSelected(false);
    }

    /**
     * Mirror of selectOneTab; calling it directly changes only the selected state and does not
     * call the listener.
     */
    public void selectTwoTab() {

        oneTitleText.setSelected(false);
        oneTipsText.setSelected(false);
        oneImage.setSelected(false);

        twoTitleText.setSelected(true);
        twoTipsText.setSelected(true);
        twoImage.setSelected(true);
    }

    public void setTabItemClickListener(TabActionListener listener) {
        this.listener = listener;
    }

    /**
     * As a field initialiser this runs before the constructor body reaches init, so setListeners
     * never attaches null.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_one:
                    // Without a listener a tap does nothing, not even change the selection; with
                    // one, the selection is updated before the callback, so the listener sees the
                    // new state.
                    if (listener != null) {
                        selectOneTab();
                        listener.onOneClick();
                    }
                    break;
                case R.id.ll_two:
                    if (listener != null) {
                        selectTwoTab();
                        listener.onTwoClick();
                    }
                    break;

                case R.id.ll_add:

                    if (listener != null) {
                        listener.onAddClick();
                    }
                    break;
            }
        }
    };
}
