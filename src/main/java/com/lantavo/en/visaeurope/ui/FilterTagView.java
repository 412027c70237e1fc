/*
 * Shows three tappable sections for sort, filter and gate. Each section has a translated title and
 * a value text that the caller sets, and a tap on a section calls the matching method of one
 * callback. All three constructors run the same initViews setup. Titles are filled once during
 * construction, and values change only through the three setters.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class FilterTagView extends LinearLayout {

    private LinearLayout sortLayout, filterLayout, gateLayout;
    private MyTextView sortTitle, filterTitle, gateTitle;
    private MyTextView sortValue, filterValue, gateValue;

    public FilterTagView(Context context) {
        super(context);
        initViews(context);
    }


    public FilterTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passes this view as the root with attach set to true, so the layout's children become
        // this LinearLayout's own and the findViewById calls below search them.
        LayoutInflaterAspect.inflateWithTiming(LayoutInflater.from(context), R.layout.view_tag_filter, this, true);


        sortLayout = (LinearLayout) findViewById(R.id.ll_Sort);
        // clickListener is a field initializer. Java runs it after super() returns and before the
        // constructor body calls initViews, so it is already non-null here.
        sortLayout.setOnClickListener(clickListener);
        filterLayout = (LinearLayout) findViewById(R.id.ll_Filter);
        filterLayout.setOnClickListener(clickListener);
        gateLayout = (LinearLayout) findViewById(R.id.ll_Gate);
        gateLayout.setOnClickListener(clickListener);

        sortTitle = (MyTextView) findViewById(R.id.txt_sort_Title);
        filterTitle = (MyTextView) findViewById(R.id.txt_filter_Title);
        gateTitle = (MyTextView) findViewById(R.id.txt_gate_Title);

        // Titles are set only here, from MyApplication.translate with fixed keys. They are not
        // refreshed later.
        sortTitle.setText(MyApplication.translate("ProductList_Sort"));
        filterTitle.setText(MyApplication.translate("ProductList_Filter"));
        gateTitle.setText(MyApplication.translate("ProductList_Gate"));

        sortValue = (MyTextView) findViewById(R.id.txt_sort);
        filterValue = (MyTextView) findViewById(R.id.txt_filter);
        gateValue = (MyTextView) findViewById(R.id.txt_gate);


    }


    /**
     * Replaces only the value text of the section. Its translated title is left as it is.
     */
    public void setSortValue(String sortValue) {
        this.sortValue.setText(sortValue);
    }

    public void setFilterValue(String filterValue) {
        this.filterValue.setText(filterValue);
    }

    public void setGateValue(String gateValue) {
        this.gateValue.setText(gateValue);
    }

    /**
     * The callback is read at tap time, so it can be set, replaced or cleared at any point after
     * construction.
     */
    public OnTagClickCallback callback;

    public void setOnClickCallback(OnTagClickCallback callback) {
        this.callback = callback;
    }

    public interface OnTagClickCallback {
        void onSortClick();

        void onFilterClick();

        void onGateClick();
    }

    private  OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three sections are told apart by view id. A tap is ignored when no callback is
            // set, and any other id falls through to default and does nothing.
            switch (v.getId()) {
                case R.id.ll_Sort:
                    if (callback == null) return;
                    callback.onSortClick();
                    break;
                case R.id.ll_Filter:
                    if (callback == null) return;
                    callback.onFilterClick();
                    break;
                case R.id.ll_Gate:
                    if (callback == null) return;
                    callback.onGateClick();
                    break;
                default:
                    break;
            }
        }
    };

}
