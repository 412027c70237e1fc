/*
 * Hosts the app's bottom-tab shell. initView builds one tab per MenuTabUtils menu item, and
 * onTabChanged shows or hides the offline text, the sliding snack prompt and the voucher dot for
 * the chosen tab code. initData registers receivers, asks for location and storage permission,
 * checks the app signature, refreshes boot-up data and may show a launch-message dialog. A granted
 * location permission starts a single Baidu fix, whose coordinates are cached and used to fetch
 * the nearest airport, which is posted as "locate_finished" when it differs from the cached one.
 * Event-bus messages reload the voucher count, switch tabs, clear user data or reflect
 * connectivity changes.
 */
package com.lantavo.en.visaeurope.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.voucher.VoucherUtil;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.cache.LocatorCache;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.cache.VoucherCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.manager.AirportRequests;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.LaunchMsgEntity;
import com.lantavo.en.visaeurope.net.entity.LocatorEntity;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.LaunchUtils;
import com.lantavo.en.visaeurope.utils.MenuTabUtils;
import com.lantavo.en.visaeurope.utils.SecurityUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.SnackView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;
import com.lantavo.dalvitra.utils.AnimationUtils2;
import com.lantavo.dalvitra.utils.BaiduLocationUtil;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.broadcast.BroadcastHelper;
import com.lantavo.dalvitra.utils.broadcast.receiver.ConnectionChangeReceiver;
import com.lantavo.dalvitra.utils.broadcast.receiver.ScreenReceiver;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends AnimatedBaseActivity implements TabHost.OnTabChangeListener, BDLocationListener,
        DpFragmentTabHost.OnTabUnchangedListener, DpFragmentTabHost.OnTabInterceptListener {

    /**
     * Tab host whose tags are the menu item codes; "603", "604", "605" and "606" are the codes
     * this class acts on.
     */
    private DpFragmentTabHost tabHost;
    private MyTextView noInternetText;

    /**
     * Bit flags from the "bundle_flag" extra: bit 4 preselects tab "606" in initView, while
     * onNewIntent reads bit 2 from the new intent rather than from this field.
     */
    private int bundleFlag;
    /**
     * Created lazily by startLocation and then reused; it stays null until location permission is
     * granted with location enabled, which is why every location helper checks it.
     */
    private BaiduLocationUtil locationUtil;
    private SnackView snackView;
    /**
     * Receivers kept from registerReceivers so onDestroy can unregister the same instances.
     */
    private ConnectionChangeReceiver connectivityReceiver;
    private ScreenReceiver screenReceiver;

    /**
     * Drives tab creation in list order; its last index is also the tab whose indicator carries
     * the voucher dot.
     */
    private List<MenuTabUtils.MenuItem2> menuItems = MenuTabUtils.getMenuItems();
    /**
     * Set by showSnack to the kind of prompt shown ("voucher" from initView) and only logged when
     * the prompt is closed.
     */
    private String actionType = "";
    /**
     * False when launched with extra "isLocation" = false, as onNewIntent does on relaunch, which
     * makes startLocation do nothing.
     */
    private boolean locationEnabled = true;

    /**
     * Stores the flag under "bundle_flag", where init reads it back; e.g. start(ctx, 4) opens on
     * tab "606".
     */
    public static void start(Context context, int bundleFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_flag", bundleFlag);
        ActivityNavigator.startActivityWithBundle(context, MainActivity.class, bundle);
    }

    /**
     * Fetches the airport nearest the given coordinates without a loading indicator, and posts
     * "locate_finished" with it only when it would change the cached nearby airport.
     */
    private void requestNearbyAirports(String lon, String lat) {
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        observerConfig.setShowLoading(false);

        AirportRequests.getNearbyAirports(lon, lat,
                new BaseObserver<AirportEntity>(this, observerConfig) {

                    @Override
                    public void onSuccess(AirportEntity airportEntity) {
                        // No cached airport, or a different id, means a switch is needed; an equal
                        // id posts nothing, so listeners are not told about the airport already in
                        // use.
                        AirportEntity airport = NearbyAirportCache.loadNearbyAirport();
                        if (airport == null) {// 准备切换到新机场
                            EventBusHelper.post("locate_finished", airportEntity);
                        } else if (airport.getId() != airportEntity.getId()) {
                            // 基于当前航站，准备切换到其它最近航站
                            EventBusHelper.post("locate_finished", airportEntity);
                        }

                    }
                });
    }

    /**
     * A count of 0 hides the snack; otherwise its text becomes the two translated parts with the
     * count between them, e.g. count 3 gives part1 + "3" + part2.
     */
    public void setVoucherCount(int count) {
        if (count == 0) {
            snackView.setVisibility(View.GONE);
        } else {
            snackView.setText(MyApplication.translate("VoucherVC_Alert_total_part1") + count
                    + MyApplication.translate("VoucherVC_Alert_total_part2"));
        }
    }

    /**
     * Returns quietly when the tab widget or the last tab view is not there, so calling it early
     * is harmless.
     */
    private void setVoucherDotVisible(boolean visible) {
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget == null) {
            return;
        }
        View lastTabView = tabWidget.getChildTabViewAt(menuItems.size() - 1);
        if (lastTabView == null) {
            return;
        }
        // Each indicator is inflated from view_bottom_tab in initView, which is where view_dot
        // comes from.
        View redDot = lastTabView.findViewById(R.id.view_dot);
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when asked to show and the network is available; otherwise the snack is left
     * exactly as it is.
     */
    private void showSnack(
            boolean isVisible, String actionType, @DrawableRes int iconId, long duration) {
        if (isVisible && NetWorkUtils.isNetworkAvailable(this)) {
            snackView.setSnackIcon(iconId);
            // Resets the view to hidden and shifted 50dp down, the same offset hideSnack slides
            // to, before handing it to AnimationUtils2 with the given duration.
            snackView.setVisibility(View.GONE);
            snackView.setTranslationY(0.0F);
            snackView.setTranslationY(ScreenUtils.dp2px(this, 50.0F));
            this.actionType = actionType;
            // 这里需要特殊处理，自动隐藏提示视图
            AnimationUtils2.setVisibilityDelayed(
                    snackView, true, duration, 0.0F, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the reveal animation ends, a hide is posted on the snack view
                            // itself for 60000 ms (one minute) later, unless the user closes it
                            // first.
                            snackView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    hideSnack();
                                }
                            }, 60000L);
                        }
                    });
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_new;
    }

    /**
     * Without extras, bundleFlag stays 0 and locationEnabled stays true.
     */
    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundleFlag = bundle.getInt("bundle_flag", 0);
            locationEnabled = bundle.getBoolean("isLocation", true);
        }
    }

    @Override
    protected void initView() {
        tabHost = findViewById(R.id.tab_host);
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        tabHost.setOnTabChangedListener(this);
        tabHost.setOnTabUnchangedListener(this); //  OnTabUnchangedListener

        // 0 turns off the dividers between tabs.
        tabHost.getTabWidget().setShowDividers(0);

        // 禁止切换
        tabHost.setOnTabInterceptListener(this);

        // One tab per menu item: the item code becomes the tab tag, and a freshly inflated
        // indicator carries its title and icon.
        for (int i = 0; i < menuItems.size(); i++) {
            MenuTabUtils.MenuItem2 menuItem = menuItems.get(i);
            String title = menuItem.getTitle();
            int icon = menuItem.getIconRes();
            Class fragment = menuItem.getFragmentClass();
            String code = menuItem.getCode();

            TabHost.TabSpec spec = tabHost.newTabSpec(code);

            View tabIndicator = View.inflate(this, R.layout.view_bottom_tab, null);
            ImageView ivImage = tabIndicator.findViewById(R.id.iv_tab_icon);
            TextView tvName = tabIndicator.findViewById(R.id.tv_tab_name);
            tvName.setText(title);
            ivImage.setBackgroundResource(icon);

            spec.setIndicator(tabIndicator);
            tabHost.addTab(spec, fragment, null);
        }

        // Bit 4 of the launch flag preselects the "606" tab; e.g. flag 4 or 6 opens there, flag 2
        // does not.
        if ((bundleFlag & 4) != 0) {
            tabHost.setNextTab("606");
        }

        // Looked up before refreshVoucherBadge runs, because that method writes the snack text.
        snackView = findViewById(R.id.snack_view);
        snackView.setOnClickListener(this);
        // The close button only hides the prompt; hideSnack also clears the cached show-voucher
        // flag.
        snackView.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.logWarn("MainActivity", "Current Action Type : " + actionType);
                hideSnack();
            }
        });

        // A nonzero total has already set the tab dot and snack text; showSnack then slides the
        // prompt in if the device is online.
        int voucherCount = refreshVoucherBadge();
        showSnack(voucherCount > 0, "voucher", R.drawable.icon_home_vouchers, 2000);


        noInternetText = findViewById(R.id.tv_no_internet);
        noInternetText.setText(LanguageUtils.getString("Offline_Desc"));

    }

    @Override
    protected void initData() {
        // Receivers are registered first so onDestroy has both to unregister; location starts only
        // later, from the permission callback.
        registerReceivers();
        requestPermissions();
        verifyAppSign();
        handleBootUp();
        showLaunchMessage();
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    /**
     * Tapping the snack body, not its close button, hides the prompt and opens the voucher list.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.snack_view) {
            hideSnack();
            openVouchers();
        }
    }

    /**
     * Runs on the main thread: payment or redeem success reloads the voucher count, trip removal
     * jumps to tab "604", return from payment to "606", logout clears user data, and connectivity
     * events swap between the snack and the offline text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        switch (event.getMsg()) {
            case "payment_success":
            case "spa_payment_success":
            case "eventmsg_vces_redeem_success":
                reloadVoucherCount();
                break;
            case "flight_trip_remove_success":
                tabHost.setNextTab("604");
                break;
            case "msg_pay_success_back":
                tabHost.setNextTab("606");
                break;
            case "logout_clear_user_info":
                logoutCleanup();
                break;
            case "msg_internet_connected":
                updateNetworkViews(false, true);
                break;
            case "internet_disconnected":
                updateNetworkViews(true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Slides the snack 50dp down, then hides it and clears the cached show-voucher flag, so
     * refreshVoucherBadge returns 0 while that flag stays false.
     */
    private void hideSnack() {
        AnimationUtils2.animateTranslationY(
                snackView, ScreenUtils.dp2px(this, 50.0F), new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        snackView.setVisibility(View.GONE);
                        VoucherCache.setShowVoucher(false);
                    }
                });
    }

    /**
     * The "boot_up" extra defaults to true, so only an intent that sets it to false skips the
     * boot-up data refresh.
     */
    private void handleBootUp() {
        boolean bootUp = getIntent().getBooleanExtra("boot_up", true);
        Logger.logWarn("MainActivity", bootUp ? "需要bootUp" : "无需bootUp");
        if (bootUp) {
            Update.updateBootUpData(this, false, "msg_boot_up_refresh");
        }
    }

    /**
     * Asks LaunchUtils for a launch message; onShow fills a common dialog with its title, content
     * and two button labels, and onSkip does nothing.
     */
    private void showLaunchMessage() {
        LaunchUtils launchUtils = new LaunchUtils();
        String url = ApiUrls.LAUNCH_MESSAGE_URL;
        launchUtils.checkLaunchMessage(this, url, new LaunchUtils.LaunchMsgCallback() {
            @Override
            public void onShow(LaunchMsgEntity launchMsgEntity) {
                DialogCommon.newInstance()
                        .setOnViewCreateListener(new EuropeViewCreateListener() {
                            @Override
                            public void onViewCreated(@Nullable Window window,
                                    View attachView,
                                    TextView tvPositive,
                                    TextView tvNegative,
                                    Button btnCenter,
                                    Button btnRight,
                                    ConstraintLayout container) {
                                super.onViewCreated(window,
                                        attachView,
                                        tvPositive,
                                        tvNegative,
                                        btnCenter,
                                        btnRight,
                                        container);
                                tvPositive.setText(launchMsgEntity.getTitle());
                                tvNegative.setText(launchMsgEntity.getContent());
                                btnRight.setText(launchMsgEntity.getOkBtn());
                                btnCenter.setText(launchMsgEntity.getNoShowBtn());
                            }
                        })
                        .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                            @Override
                            public void onAction(DialogFragment dialogFragment, int action) {
                                // The dialog is dismissed on any action; action 406 also marks the
                                // message read, and a "web" message opens its URL whatever the
                                // action was.
                                dialogFragment.dismiss();
                                if (action == 406) {
                                    launchUtils.markMessageRead();
                                }
                                if ("web".equals(launchMsgEntity.getType())) {
                                    launchUtils.openUrl(MainActivity.this, launchMsgEntity.getUrl());
                                }
                            }
                        })
                        .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
            }

            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * Location and storage are requested together, but only a granted fine-location permission has
     * an effect, by starting a fix; denials are ignored.
     */
    private void requestPermissions() {
        PermissionRequester.fromActivity(this)
                .requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new PermissionRequester.PermissionsCallback() {
                            @Override
                            public void onGranted(List<String> grantedPermissions) {
                                if (grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    startLocation();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                            }
                        });
    }

    private void verifyAppSign() {
        SecurityUtils.getInstance().checkSign(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabHost.refresh();
    }

    /**
     * Stopping the activity ends any running fix and detaches the listener; onResume does not
     * start it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    /**
     * Pops the back stack, then maps the tab code to a local case ("603" to 0, "606" to 1, "605"
     * to 2, "604" to 3, anything else to -1) that decides the network views.
     */
    @Override
    public void onTabChanged(String tabId) {
        Logger.logWarn("MainActivity", "tabId : " + tabId);
        popBackStack();

        int tabIndex = 0;
        switch (tabId) {
            case "603":
                tabIndex = 0;
                break;
            case "606":
                tabIndex = 1;
                break;
            case "604":
                tabIndex = 3;
                break;
            case "605":
                tabIndex = 2;
                break;
            default:
                tabIndex = -1;
                break;
        }

        switch (tabIndex) {
            // Tab "603": offline text when there is no network, snack visible when there is; e.g.
            // offline gives updateNetworkViews(true, false).
            case 0:
                boolean networkAvailable = NetWorkUtils.isNetworkAvailable(this);
                updateNetworkViews(!networkAvailable, networkAvailable);
                break;
            // Tab "606" hides both views and clears the voucher dot.
            case 1:
                updateNetworkViews(false, false);
                setVoucherDotVisible(false);
                break;

            case 3:
            case 2:
                updateNetworkViews(false, false);
                break;
            default:
                break;
        }
    }

    // 未登录时拦截 605 tab 的切换
    @Override
    public boolean onTabIntercept(String tabCode) {
        // Returns true only for "605" while nobody is logged in; any other code, or a logged-in
        // user, gives false.
        if ("605".equals(tabCode) && !MyApplication.isLoggedIn()) {
            return true;
        }
        return false;
    }

    @Override
    public void onTabUnchanged(String tabCode) {
        // For code "605" opens the guide through UserSession; other codes do nothing.
        if ("605".equals(tabCode)) {
            UserSession.openGuide(this);
        }
    }

    @Override
    public void onTabReselected(String tabCode) {
        // Reselecting "603" calls popBackStack; reselecting any other tab does nothing.
        if ("603".equals(tabCode)) {
            popBackStack();
        }
    }

    /**
     * Detaches the location listener and unregisters both receivers saved by registerReceivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachLocationListener();
        BroadcastHelper.unregisterReceivers(this, "MainActivity",
                connectivityReceiver, screenReceiver);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Detaching first means only the first fix is handled; the coordinates are then cached as
        // strings on the UI thread, e.g. longitude 2.35 becomes "2.35", before the airport lookup.
        detachLocationListener();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String lng = "" + bdLocation.getLongitude();
                String lat = "" + bdLocation.getLatitude();
                LocatorCache.saveLocator(new LocatorEntity(lng, lat));
                // 上传坐标，查询附近航站
                requestNearbyAirports(lng, lat);
            }
        });
    }

    /**
     * Fetches the count through VoucherUtil, updates the snack text and rebroadcasts the count as
     * "msg_voucher_updated".
     */
    private void reloadVoucherCount() {
        VoucherUtil.requestVoucherCount(
                this, new VoucherUtil.VoucherCountListener() {

                    @Override
                    public void onVoucherCount(int count) {
                        setVoucherCount(count);
                        EventBusHelper.post("msg_voucher_updated", count);
                    }
                });
    }

    /**
     * Returns the cached voucher total only when a user is logged in, the show flag is set and the
     * total is nonzero, setting the tab dot and snack text along the way; every other case returns
     * 0 and changes nothing.
     */
    private int refreshVoucherBadge() {
        if (MyApplication.isLoggedIn() && VoucherCache.isShowVoucher()) {
            int sum = VoucherUtil.sumVoucherNum(VoucherCache.getVoucher());
            if (sum != 0)//有数据才显示提示
            {
                setVoucherDotVisible(true);
                snackView.setText(
                        MyApplication.translate("VoucherVC_Alert_total_part1") + sum + MyApplication
                                .translate("VoucherVC_Alert_total_part2"));
                return sum;
            }
        }
        return 0;
    }

    private void openVouchers() {
        ActivityNavigator.startActivity(this, VouchersActivity.class);
    }

    private void registerReceivers() {
        connectivityReceiver = BroadcastHelper.registerConnectivityReceiver(this, "MainActivity");
        screenReceiver = BroadcastHelper.registerScreenReceiver(this, "MainActivity");
    }

    private void startLocation() {
        // Does nothing when locationEnabled is false; otherwise reuses one BaiduLocationUtil,
        // registers this activity as listener and starts locating.
        if (locationEnabled) {
            if (locationUtil == null) {
                locationUtil = new BaiduLocationUtil(getApplicationContext());
            }
            locationUtil.registerLocationListener(this);
            LocationClientOption option = locationUtil.getLocationOption();
            // A scan span of 0 asks the Baidu client for a single fix rather than periodic
            // updates.
            option.setScanSpan(0);
            locationUtil.setLocationOption(option);
            locationUtil.startLocate();
        }
    }

    private void stopLocationUpdates() {
        // Guarded on locationUtil, which is null when no fix was ever started.
        if (locationUtil != null) {
            detachLocationListener();
            locationUtil.stopLocate();
        }
    }

    private void detachLocationListener() {
        if (locationUtil != null) {
            locationUtil.unregisterLocationListener(this);
        }
    }

    /**
     * Sets the offline text and the snack independently; the null checks let this run before
     * initView has found both views.
     */
    private void updateNetworkViews(boolean showOfflineText, boolean showSnack) {
        if (noInternetText != null) {
            noInternetText.setVisibility(showOfflineText ? View.VISIBLE : View.GONE);
        }
        if (snackView != null) {
            snackView.setVisibility(showSnack ? View.VISIBLE : View.GONE);
        }
    }

    private void logoutCleanup() {
        // Cancels the pending user-info update before the stored user data is cleared.
        Update.cancelUserInfoUpdate();
        UserSession.clearUserInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Bit 2 of the new intent's "bundle_flag" switches to tab "603"; any other new intent
        // replaces this activity with a fresh one carrying the same extras plus "isLocation" =
        // false, so the new instance skips location.
        if (bundle != null && (bundle.getInt("bundle_flag", 0) & 2) != 0) {
            tabHost.setNextTab("603");
        } else {
            finish();
            intent.putExtra("isLocation", false);
            ActivityNavigator.startActivityWithBundle(this, MainActivity.class, intent.getExtras());
        }

    }
}
