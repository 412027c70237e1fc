/*
 * Builds a grid of equal-width icon-and-text tabs from a list of TabItem objects. It uses one row
 * for two to four items and two rows for five to eight, with a thin divider between neighbouring
 * tabs and a line under each row. setTabItems stores the list and calls updateTabs, which clears
 * the old views, picks the row split and calls addTabView per item, while addRowWithDivider stacks
 * each row vertically. tabRow records how many rows were built and feeds getTabLayoutHeight.
 * Clicks go to one optional listener with the item's index in the whole list.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.entity.TabItem;

import java.util.List;

public class CustomTabLayout extends LinearLayout {

    /**
     * Used as raw pixels, unlike verticalDividerHeight, which is converted from dp.
     */
    private int horizontalDividerWidth = 2;
    private int verticalDividerHeight = 1;
    /**
     * Runs after the superclass constructor, so getContext() is already available for the density
     * lookup.
     */
    private int tabPadding = dpToPx(5);
    private OnTabClickListener tabClickListener;
    /**
     * The tab items shown by this instance.
     */
    private List<TabItem> tabItems;

    /**
     * the count of tab row
     */
    private int tabRow;

    public interface OnTabClickListener {
        void onTabClick(View tabView, int index);
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5 dp gives 5 * 1.5 + 0.5 = 8 px.
     */
    private int dpToPx(int dps) {
        return (int) (dps * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    private View createDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_eaebef));
        return view;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setHorizontalDividerWidth(int width) {
        this.horizontalDividerWidth = width;
    }

    public void setVerticalDividerHeight(int height) {
        this.verticalDividerHeight = height;
    }

    public void setTabItems(List<TabItem> tabItemList) {
        // An equal list leaves the current views untouched; the first call, while tabItems is
        // still null, always rebuilds.
        if (tabItems != null && tabItemList.equals(tabItems)) {
            return;
        }
        tabItems = tabItemList;
        updateTabs();
    }

    private void updateTabs() {
        // Clearing first keeps a rebuild from stacking new rows under old ones; with fewer than
        // two items the layout stays empty and tabRow stays 0.
        removeAllViews();
        Context context = getContext();
        tabRow = 0;
        if (tabItems == null || tabItems.size() <= 1) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabRow1 = new LinearLayout(context);

        if (tabItems.size() <= 4) {
            for (int i = 0; i < tabItems.size(); i++) {
                addTabView(context, tabItems.size(), i, tabRow1);
            }
            View view = createDivider(context);
            addRowWithDivider(tabRow1, view);

            tabRow = 1;

        } else {

            LinearLayout tabRow2 = new LinearLayout(context);

            int row1End;
            int row2Start;
            // Five items split 3 + 2 (indexes 0-2, then 3-4); six to eight split 4 plus the rest,
            // e.g. seven gives 4 + 3; more than eight throws.
            if (tabItems.size() - 4 == 1) {
                row1End = 3;
                row2Start = 3;
            } else if (tabItems.size() <= 8) {
                row1End = 4;
                row2Start = 4;
            } else {
                throw new IllegalStateException("TabItems' max size are 8");
            }
            addTabRows(context, 0, row1End, tabRow1, row2Start, tabItems.size(), tabRow2);
            tabRow = 2;
        }
    }

    /**
     * rowEnd is the end index (exclusive) of this row in the whole list. It is used only to leave
     * out the divider after the row's last tab.
     */
    private void addTabView(Context context, final int rowEnd, final int index, LinearLayout row) {
        TabItemView tabView = new TabItemView(context);
        tabView.setBackgroundResource(R.drawable.selector_home_tab);
        // Width 0 with weight 1 gives every tab in a row the same share of the width; the height
        // is a fixed 60 dp.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, dpToPx(60));
        tabParams.weight = 1;
        tabView.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);

        View dividerView = createDivider(context);

        final TabItem tabItem = tabItems.get(index);
        tabView.setTabIcon(tabItem.getTabIcon());
        tabView.setTabText(tabItem.getTabText());
        // The tab id goes into the view tag, so a listener can read it from the clicked view.
        tabView.setTag(tabItem.getTabId());

        row.addView(tabView, tabParams);

        if (index != rowEnd - 1) {
            row.addView(dividerView, horizontalDividerWidth, LayoutParams.MATCH_PARENT);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // index is the position in the whole list, not within the row.
                    tabClickListener.onTabClick(v, index);
                }
            }
        });
        requestLayout();
    }


    /**
     * @param row1Start first index of row 1
     */
    private void addTabRows(Context context, int row1Start, int row1End, LinearLayout tabRow1, int row2Start, int row2End, LinearLayout tabRow2) {
        /**
         * row 1
         */

        for (int i = row1Start; i < row1End; i++) {
            // Row 1 starts at index 0, so row1End also serves as its tab count.
            addTabView(context, row1End, i, tabRow1);
        }
        View view = createDivider(context);
        addRowWithDivider(tabRow1, view);


        /**
         * row 2
         */
        for (int i = row2Start; i < row2End; i++) {
            // Row 2 ends at row2End, so its last tab gets no trailing
            // divider.
            addTabView(context, row2End, i, tabRow2);
        }
        View view2 = createDivider(context);
        addRowWithDivider(tabRow2, view2);
    }

    private void addRowWithDivider(LinearLayout row, View divider) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the full width and is
        // followed by a full-width line verticalDividerHeight dp tall.
        addView(row, -1, -2);
        addView(divider, -1, dpToPx(verticalDividerHeight));
    }

    public int getTabViewHeight() {
        return 60;
    }

    public int getTabLayoutHeight() {
        // In dp: 60 for the tab plus 1 for the default row divider, so two rows give 122.
        return 61 * tabRow;
    }

    public int getTabRow() {
        return tabRow;
    }
}
