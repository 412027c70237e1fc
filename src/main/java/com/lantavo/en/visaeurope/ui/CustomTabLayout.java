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

/**
 * Lays out 2 to 8 equal-width tabs in one or two rows. A horizontal divider line follows each row.
 */
public class CustomTabLayout extends LinearLayout {

    private int horizontalDividerWidth = 2;
    private int verticalDividerHeight = 1;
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

    private int dpToPx(int dps) {
        // Rounds to the nearest pixel. For example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
        // which becomes 14.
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
        // An equal list (compared element by element) leaves the existing views untouched.
        if (tabItems != null && tabItemList.equals(tabItems)) {
            return;
        }
        tabItems = tabItemList;
        updateTabs();
    }

    private void updateTabs() {
        removeAllViews();
        Context context = getContext();
        tabRow = 0;
        // Zero or one item shows no tabs and leaves tabRow at 0.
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

            int tabRow1BounceSize;
            int tabRow2BounceSize;
            // 5 items split into rows of 3 and 2. 6 to 8 items split into 4 and the rest, so 7
            // gives 4 and 3. More than 8 items throws.
            if (tabItems.size() - 4 == 1) {
                tabRow1BounceSize = 3;
                tabRow2BounceSize = 3;
            } else if (tabItems.size() <= 8) {
                tabRow1BounceSize = 4;
                tabRow2BounceSize = 4;
            } else {
                throw new IllegalStateException("TabItems' max size are 8");
            }
            addTabRows(context, 0, tabRow1BounceSize, tabRow1, tabRow2BounceSize, tabItems.size(), tabRow2);
            tabRow = 2;
        }
    }

    /**
     * tabSize is the end index (exclusive) of this row in the whole list. It is used only to leave
     * out the divider after the row's last tab.
     */
    private void addTabView(Context context, final int tabSize, final int index, LinearLayout tabRow1) {
        TabItemView tabView = new TabItemView(context);
        tabView.setBackgroundResource(R.drawable.selector_home_tab);
        // Width 0 with weight 1 shares the row width equally among the tabs. Each tab is 60dp
        // tall.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, dpToPx(60));
        tabParams.weight = 1;
        tabView.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);

        View dividerView = createDivider(context);

        final TabItem tabItem = tabItems.get(index);
        tabView.setTabIcon(tabItem.getTabIcon());
        tabView.setTabText(tabItem.getTabText());
        // index passed to the click listener is the position in the whole list, not in the row.
        tabView.setTag(tabItem.getTabId());

        tabRow1.addView(tabView, tabParams);

        if (index != tabSize - 1) {
            // -1 is MATCH_PARENT, so the divider spans the full row height.
            tabRow1.addView(dividerView, horizontalDividerWidth, -1);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v, index);
                }
            }
        });
        requestLayout();
    }


    /**
     * @param boundIndex1 less bound index1
     */
    private void addTabRows(Context context, int boundIndex1, int boundIndex2, LinearLayout tabRow1, int boundIndex3, int boundIndex4, LinearLayout tabRow2) {
        /**
         * row 1
         */

        for (int i = boundIndex1; i < boundIndex2; i++) {
            // Row 1 starts at index 0, so boundIndex2 also serves as its tab count.
            addTabView(context, boundIndex2, i, tabRow1);
        }
        View view = createDivider(context);
        addRowWithDivider(tabRow1, view);


        /**
         * row 2
         */
        for (int i = boundIndex3; i < boundIndex4; i++) {
            // Row 2 ends at boundIndex4, so its last tab gets no trailing
            // divider.
            addTabView(context, boundIndex4, i, tabRow2);
        }
        View view2 = createDivider(context);
        addRowWithDivider(tabRow2, view2);
    }

    private void addRowWithDivider(LinearLayout row, View divider) {
        // The row is MATCH_PARENT wide and WRAP_CONTENT tall. The line under it is
        // verticalDividerHeight dp.
        addView(row, -1, -2);
        addView(divider, -1, dpToPx(verticalDividerHeight));
    }

    public int getTabViewHeight() {
        return 60;
    }

    public int getTabLayoutHeight() {
        // 61dp per row, made of a 60dp tab plus a 1dp line, so two rows give 122.
        return 61 * tabRow;
    }

    public int getTabRow() {
        return tabRow;
    }
}
