/*
 * Draws a bottom menu with four tabs (home, flights, cards and me) and keeps exactly one of them
 * selected. init inflates the layout, looks up each tab's container, icon and label, tags each
 * container with its tab constant, selects home and sets the labels. A tap goes through
 * tabClickListener, which first lets an optional TabInterceptListener take it and otherwise calls
 * the matching select method. Each select method marks one icon and label selected, clears the
 * other three, records currentTab and notifies the MenuItemClickListener.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomMenuView extends LinearLayout {

    /**
     * Distinct int values that are stored as view tags and returned by getCurrentTab; only
     * TAB_FLIGHTS is visible outside this class.
     */
    private static final int TAB_HOME = 150;
    private static final int TAB_CARDS = 563;
    private static final int TAB_ME = 999;
    public static final int TAB_FLIGHTS = 125;

    /**
     * Source retention means this only guides lint checks on arguments and return values; at run
     * time a Tab is a plain int.
     */
    @IntDef({
            TAB_HOME,
            TAB_FLIGHTS,
            TAB_CARDS,
            TAB_ME,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
    }

    /**
     * Starts at home, matching the selectHome call in init.
     */
    private int currentTab = TAB_HOME;

    private ImageView homeIcon, meIcon, cardsIcon, flightsIcon;
    private RelativeLayout homeTab, cardsTab, meTab, flightsTab;
    private TextView homeLabel, cardsLabel, meLabel, flightsLabel;
    private MenuItemClickListener menuItemClickListener;

    public BottomMenuView(Context context) {
        super(context);
        init();
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must run after inflation, because every lookup searches the inflated layout; a missing id
     * leaves its field null.
     */
    private void findViews() {
        LinearLayout mLinearMenu = findViewById(R.id.linearMenu);
        homeTab = findViewById(R.id.btnHome);
        meTab = findViewById(R.id.btnMe);
        cardsTab = findViewById(R.id.btnCards);

        homeIcon = findViewById(R.id.imgHome);
        meIcon = findViewById(R.id.imgMe);
        cardsIcon = findViewById(R.id.imgCards);

        homeLabel = findViewById(R.id.txtHome);
        meLabel = findViewById(R.id.txtMe);
        cardsLabel = findViewById(R.id.txtCards);

        flightsTab = findViewById(R.id.btnFlights);
        flightsIcon = findViewById(R.id.imgFlights);
        flightsLabel = findViewById(R.id.txtFlights);
    }

    /**
     * Three labels come from MyApplication.translate by key, while the flights label is fixed
     * English text.
     */
    private void setLabels() {
        homeLabel.setText(MyApplication.translate("tabbar1_title"));
        meLabel.setText(MyApplication.translate("tabbar4_title"));
        cardsLabel.setText(MyApplication.translate("V2.4_MyCardsVC_tabbar2_title"));
        flightsLabel.setText("My Flights");
    }

    /**
     * The order matters. Views must be found before the listeners and the selection touch them.
     * selectHome runs while menuItemClickListener is still null, so no onHomeSelected callback
     * fires during construction.
     */
    private void init() {
        InflateTimingProxy3.inflateWithTiming(LayoutInflater.from(getContext()), R.layout.view_base_menu, this, true);

        findViews();

        bindClickListeners();

        selectHome();

        setLabels();
    }

    /**
     * Each tag stores a tab constant boxed as an Integer, which tabClickListener unboxes with its
     * int cast; a container without a tag would make that cast throw.
     */
    private void bindClickListeners() {
        homeTab.setOnClickListener(tabClickListener);
        homeTab.setTag(TAB_HOME);

        cardsTab.setOnClickListener(tabClickListener);
        cardsTab.setTag(TAB_CARDS);

        meTab.setOnClickListener(tabClickListener);
        meTab.setTag(TAB_ME);

        flightsTab.setOnClickListener(tabClickListener);
        flightsTab.setTag(TAB_FLIGHTS);
    }

    /**
     * Selecting also notifies the listener, so calling this from code fires onCardsSelected just
     * as a tap does, even when cards is already the current tab.
     */
    public void selectCards() {
        homeIcon.setSelected(false);
        homeLabel.setSelected(false);

        cardsIcon.setSelected(true);
        cardsLabel.setSelected(true);

        meIcon.setSelected(false);
        meLabel.setSelected(false);

        flightsIcon.setSelected(false);
        flightsLabel.setSelected(false);

        currentTab = TAB_CARDS;

        if (menuItemClickListener != null) {
            menuItemClickListener.onCardsSelected();
        }
    }

    public void selectFlights() {
        homeIcon.setSelected(false);
        homeLabel.setSelected(false);

        cardsIcon.setSelected(false);
        cardsLabel.setSelected(false);

        meIcon.setSelected(false);
        meLabel.setSelected(false);

        flightsIcon.setSelected(true);
        flightsLabel.setSelected(true);

        currentTab = TAB_FLIGHTS;

        if (menuItemClickListener != null) {
            menuItemClickListener.onFlightsSelected();
        }
    }

    public void selectHome() {

        homeIcon.setSelected(true);
        homeLabel.setSelected(true);

        cardsIcon.setSelected(false);
        cardsLabel.setSelected(false);

        meIcon.setSelected(false);
        meLabel.setSelected(false);

        flightsIcon.setSelected(false);
        flightsLabel.setSelected(false);

        currentTab = TAB_HOME;

        if (menuItemClickListener != null) {
            menuItemClickListener.onHomeSelected();
        }
    }

    public void selectMe() {
        homeIcon.setSelected(false);
        homeLabel.setSelected(false);

        cardsIcon.setSelected(false);
        cardsLabel.setSelected(false);

        meIcon.setSelected(true);
        meLabel.setSelected(true);

        flightsIcon.setSelected(false);
        flightsLabel.setSelected(false);

        currentTab = TAB_ME;
        if (menuItemClickListener != null) {
            menuItemClickListener.onMeSelected();
        }
    }

    /**
     * 获取当前选中的Tab
     *
     * @return @Tab
     */
    @Tab
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Only changes visibility. Hiding the flights tab while it is selected leaves currentTab at
     * TAB_FLIGHTS and its icon selected.
     */
    public void setFlightShow(boolean isShow) {
        flightsTab.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 底部菜单点击事件监听器
     */
    public interface MenuItemClickListener {
        void onHomeSelected();

        void onMeSelected();

        void onCardsSelected();

        void onFlightsSelected();
    }

    /**
     * Replaces any earlier listener; passing null stops the select callbacks.
     */
    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * If an interceptor returns true from interceptTab, it receives onTabSelected instead, and the
     * selection, currentTab and MenuItemClickListener all stay unchanged. If it returns false, or
     * no interceptor is set, the tap falls through to the select method for the tapped view's id.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            @Tab
            int tab = (int) view.getTag();
            if (tabInterceptListener != null
                    && tabInterceptListener.interceptTab(tab)) {
                tabInterceptListener.onTabSelected(tab);
            } else {
                switch (view.getId()) {
                    case R.id.btnHome:
                        selectHome();
                        break;
                    case R.id.btnMe:
                        selectMe();
                        break;
                    case R.id.btnCards:
                        selectCards();
                        break;
                    case R.id.btnFlights:
                        selectFlights();
                        break;
                }
            }
        }
    };

    /**
     * Null unless set; while it is null, every tap changes the selection.
     */
    private TabInterceptListener tabInterceptListener;

    public void setOnTabInterceptListener(TabInterceptListener tabInterceptListener) {
        this.tabInterceptListener = tabInterceptListener;
    }

    public interface TabInterceptListener {

        boolean interceptTab(@Tab int tab);

        void onTabSelected(@Tab int tab);
    }
}
