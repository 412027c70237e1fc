/*
 * Shows one lounge. init reads the lounge id from the intent. initData starts a cache-backed
 * detail request, and bindDetail uses the result to fill the banner, facility strip, info rows and
 * overview. loadPrice then shows a cached price and, for network-sourced details only, fetches a
 * fresh one. The bottom bar offers member access, a single purchase or a welcome link, depending
 * on login and the boot-up flags read in refreshPriceViews. A scroll listener swaps a floating
 * back/favour/review cluster for a top bar that fades from transparent to white. Pull-to-refresh,
 * the retry button and the login and reconnect events all re-run the same three calls:
 * requestDetail, refreshPurchaseInfo and updateFavourState.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.WelcomeActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.activity.review.ReviewListActivity;
import com.lantavo.en.visaeurope.activity.review.WriteReviewActivity;
import com.lantavo.en.visaeurope.cache.BootUpCache;
import com.lantavo.en.visaeurope.cache.LoungePurchaseCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.entity.LoungePurchaseInfo;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.BootUpEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeDetailEntity;
import com.lantavo.en.visaeurope.net.entity.LoungePriceEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.FavourPrefs;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.broadcast.BroadcastHelper;
import com.lantavo.dalvitra.utils.broadcast.receiver.ConnectionChangeReceiver;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoungeDetailActivity extends AnimatedBaseActivity {
    /**
     * Scroll position in pixels at which the top bar starts to appear. init sets it to 185dp less
     * the status bar height.
     */
    private int scrollStartOffset = 0;
    /**
     * Pixel distance over which the top bar fades from transparent to opaque. It is 25dp plus the
     * status bar height, so it is always positive and the division in onScrollChanged never
     * divides by zero.
     */
    private int scrollRange = 0;
    /**
     * Drives two header modes. Above scrollStartOffset, the floating backButton and
     * bottomTopLayout, which holds favourButton1 and writeReviewButton1, are shown. At or past it,
     * topBar is shown and faded in. Only onScrollChanged does any work.
     */
    private ObservableScrollViewCallbacks scrollListener = new ObservableScrollViewCallbacks() {
        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }

        @Override
        public void onScrollChanged(int scrollY, boolean startFromTop, boolean dragging) {
            // Maps the distance past scrollStartOffset onto 0 to 255. Example: with offset 320px,
            // range 100px and scrollY 370, it gives 50*255/100 = 127, a half-transparent bar. The
            // value is negative above the offset, but it is only used in the branch where scrollY
            // is at least the offset.
            int transparentLevel = (scrollY - scrollStartOffset) * 0xff / scrollRange;
            // Change alpha of overlay
            if (scrollY >= scrollStartOffset) {
                //截画上部跟着变化的那块
                if (topBar.getVisibility() == View.GONE) {
                    // Each visibility change is guarded so it runs only when the mode flips, not
                    // on every scrolled pixel.
                    topBar.setVisibility(View.VISIBLE);
                }
                //收藏按钮和write a review
                if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                // While fading, the top bar, divider and backButton2 gain opacity together.
                // favourButton2 and writeReviewButton2 lose it by the same amount, so the two
                // alphas always sum to 255.
                if (transparentLevel <= 0xff) {
                    //白色背景、标题栏、后退按钮
                    topBar.setBackgroundColor(Color.argb(transparentLevel, 0xff, 0xff, 0xff));
                    topBar.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(transparentLevel, 0xCC, 0xCC, 0xCC));
                    dividerImage.invalidate();
                    backButton2.getDrawable().setAlpha(transparentLevel);
                    backButton2.invalidate();
                    favourButton2.getBackground().setAlpha(0xFF - transparentLevel);
                    favourButton2.invalidate();
                    writeReviewButton2.getBackground().setAlpha(0xFF - transparentLevel);
                    writeReviewButton2.invalidate();

                } else {
                    // Past the end of the fade range the level exceeds 255, so fixed end values
                    // are applied instead: opaque bar, divider and back icon, and fully
                    // transparent backgrounds on favourButton2 and writeReviewButton2.
                    topBar.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
                    topBar.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(0xff, 0xCC, 0xCC, 0xCC));
                    dividerImage.invalidate();
                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();
                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();
                    backButton2.getDrawable().setAlpha(0xFF);
                    backButton2.invalidate();
                }
            } else {
                // Back above the offset, the floating cluster is restored and the top bar hidden.
                // The floating buttons' backgrounds return to full opacity only when the cluster
                // actually reappears.
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (bottomTopLayout.getVisibility() == View.GONE) {
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    favourButton1.getBackground().setAlpha(0xFF);
                    favourButton1.invalidate();
                    writeReviewButton1.getBackground().setAlpha(0xFF);
                    writeReviewButton1.invalidate();
                }
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                }
            }
        }

    };

    private SwipeRefreshLayout swipeRefresh;
    private ObservableScrollView scrollView;
    private ConvenientBanner banner;

    private LinearLayout detailLayout;
    private NoInternetView noInternetView;

    private RelativeLayout topBar, facilityLayout, bottomTopLayout;
    RelativeLayout overviewFrame;
    private LinearLayout bottomLayout;
    private LinearLayout memberLayout, infoContainer;

    private RecyclerView photosRecycler, facilityRecycler;

    private ImageView dividerImage;
    private ImageButton backButton, favourButton1, favourButton2, backButton2, writeReviewButton1, writeReviewButton2;

    private MyButton noNetworkButton;
    private MyTextView memberAccessText, purchaseAccessText, serviceText, loungeNameText, facilityNumText, overviewShortText;

    /**
     * Empty until init reads the "id" extra. It is the request parameter for the detail, the key
     * for the cached detail and the key for the stored favourite.
     */
    private String loungeId = "";
    /**
     * Filled from the detail's code in bindDetail. While null or empty, loadPrice does nothing. It
     * keys the price and member-access caches and is sent to the review screens and the purchase
     * cache.
     */
    private String loungeCode = "";
    private String loungeName;
    private String cityName;
    private String imageUrl;

    /**
     * Raw image list from the last bound detail. toggleFavour uses its first entry as the
     * favourite's image and falls back to imageUrl when the list is null or empty.
     */
    private List<LoungeDetailEntity.ImageInfo> images;
    /**
     * Last bound detail. Null means nothing has been shown yet, which requestDetail's error path
     * checks before replacing the page with the no-internet view.
     */
    private LoungeDetailEntity.LoungeInfo detail;
    /**
     * Holds exactly one element after a bind: the whole raw applyItems string, passed unparsed to
     * LoungeFacilityActivity under "data".
     */
    private ArrayList<String> facilityUrls = new ArrayList<>();

    /**
     * Currency sign and display price from the last state-"11" price response. startPurchase
     * copies them into LoungePurchaseInfo. Both stay empty until such a response is shown.
     */
    private String coinSign = "", showPrice = "";

    private ConnectionChangeReceiver connectivityReceiver;

    /**
     * Pixel sizes computed once in init from 25dp, 5dp and 10dp, used by createInfoView for
     * indent, icon gap and top margin.
     */
    private int textStartPadding, iconPadding, infoTopMargin;

    // 网络状态改变后是否需要刷新
    private boolean pendingRefresh;

    private int statusBarHeight;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_network_lounge_detail;
    }

    @Override
    protected void init() {
        super.init();
        connectivityReceiver = new ConnectionChangeReceiver();
        textStartPadding = CommonUtils.dpToPx(this, 25);
        iconPadding = CommonUtils.dpToPx(this, 5);
        infoTopMargin = CommonUtils.dpToPx(this, 10);
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // Both scroll thresholds depend on statusBarHeight, so it must be read before these two
        // lines.
        scrollStartOffset = CommonUtils.dpToPx(this, 185) - statusBarHeight;
        scrollRange = CommonUtils.dpToPx(this, 75 - 50) + statusBarHeight;
        // With no extras, loungeId stays the empty string. A bundle without "id" makes getString
        // return null, which requestDetail then puts into its parameter map and uses as a cache
        // key.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                loungeId = bundle.getString("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initData() {
        // Starts the detail load and syncs the favour buttons from stored favourites. It then
        // attaches pull-to-refresh and registers the connectivity receiver that onDestroy
        // unregisters.
        requestDetail();
        updateFavourState();
        setupRefresh();
        registerConnectivityReceiver();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // The status bar is fitted to rl_top2, the fading top bar, with dark icons because that
        // bar becomes white.
        mImmersionBar.titleBar(R.id.rl_top2);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.swipe_container);
        bottomTopLayout = findViewById(R.id.ll_bottom_top);
        dividerImage = findViewById(R.id.imgv_line1);
        writeReviewButton2 = findViewById(R.id.btn_write_review2, true);
        scrollView = findViewById(R.id.sv_restroom);
        banner = findViewById(R.id.banner_lounge);

        bottomLayout = findViewById(R.id.ll_Bottom);
        detailLayout = findViewById(R.id.ll_Detail);
        backButton = findViewById(R.id.btn_back, true);
        // Deferred with post so it runs after the view is attached. It moves the floating back
        // button down by the status bar height through its existing layout params.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                mlp.topMargin = statusBarHeight;
            }
        });
        backButton2 = findViewById(R.id.btn_back2, true);
        favourButton1 = findViewById(R.id.btn_favour1, true);
        favourButton2 = findViewById(R.id.btn_favour2, true);
        writeReviewButton1 = findViewById(R.id.btn_write_review1, true);
        topBar = findViewById(R.id.rl_top2);
        facilityLayout = findViewById(R.id.rel_Facility, true);

        memberLayout = findViewById(R.id.linearBottom);
        LinearLayout goToGbsLayout = findViewById(R.id.ll_member);
        LinearLayout goReviewLayout = findViewById(R.id.ll_Reviews);
        // Called only for its side effect with the true flag; the result is not kept. Clicks on
        // the review-count row are handled in onClick.
        findViewById(R.id.rel_ReviewNum, true);
        purchaseAccessText = findViewById(R.id.tv_purchase_access, true);
        memberAccessText = findViewById(R.id.tv_member_access, true);
        memberAccessText.setText(MyApplication.translate("ServerNetWork_LoungeDetail_goToGbsBtn"));
        serviceText = findViewById(R.id.tv_service, true);
        serviceText.setText(MyApplication.translate("LoungeDetail_pay_title_notlogged"));
        infoContainer = findViewById(R.id.ll_content);

        loungeNameText = findViewById(R.id.tv_lounge_name);
        facilityNumText = findViewById(R.id.tv_facility_num, true);
        overviewShortText = findViewById(R.id.txt_Overview_Short);//短文本
        overviewFrame = findViewById(R.id.frameOverview);
        ImageView imgHeader = findViewById(R.id.imgHeader); //头部  Overview图

        photosRecycler = findViewById(R.id.rv_Photos);    //照片
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        facilityRecycler = findViewById(R.id.rv_Facility);    //设施列表
        facilityRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        scrollView.setScrollViewCallbacks(scrollListener);

        // Starts these two button backgrounds at full opacity before any scroll event adjusts
        // them.
        favourButton1.getBackground().setAlpha(255);
        favourButton1.invalidate();
        writeReviewButton2.getBackground().setAlpha(255);
        writeReviewButton2.invalidate();

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // Retry from the no-internet view re-runs the same three refreshes as pull-to-refresh and
        // the login event.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View v) {
                requestDetail();
                refreshPurchaseInfo();
                updateFavourState();
            }
        });

        noNetworkButton = findViewById(R.id.btn_no_internet);
        noNetworkButton.setText(MyApplication.translate("Offline_Desc"));
        // Sets the initial offline-banner state. onResume and the connectivity events keep it
        // current afterwards.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            noNetworkButton.setVisibility(View.GONE);
        } else {
            noNetworkButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init assigns a receiver before initData replaces it with the registered one, so
        // connectivityReceiver is not null here even if registration never ran.
        BroadcastHelper.unregisterReceiver(this, "LoungeDetailActivity", connectivityReceiver);
    }

    @Override
    protected boolean isEventSubscribe() {
        // Opts this activity into event delivery, so onEventMainThread receives MsgEvents.
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        if (event == null) {
            return;
        }
        // Messages are matched by exact string, and unknown ones are ignored. A reconnect reloads
        // only when a detail request failed with nothing shown. pendingRefresh is reset first, so
        // a second reconnect event does not reload again.
        switch (event.getMsg()) {
            case "internet_disconnected":
                noNetworkButton.setVisibility(View.VISIBLE);
                break;
            case "msg_internet_connected":
                noNetworkButton.setVisibility(View.GONE);
                if (pendingRefresh) {
                    pendingRefresh = false;
                    requestDetail();
                    refreshPurchaseInfo();
                    updateFavourState();
                }
                break;
            // Login changes which bottom buttons refreshPriceViews shows, so the detail is
            // reloaded and rebound.
            case "EVENT_LOGIN_SUCCESS":
                Logger.logWarn("LoungeDetailActivity", "-------->登陆成功");
                requestDetail();
                refreshPurchaseInfo();
                updateFavourState();
                break;
            case "lounge_purchase_success":
                // A completed purchase elsewhere closes this screen.
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                openWriteReview();
                break;
            case R.id.rel_ReviewNum: //打开评论详情
                openReviewList();
                break;
            case R.id.tv_purchase_access:
                // Purchase requires login first, then a network connection; otherwise it opens the
                // guide or shows the network error dialog.
                if (MyApplication.isLoggedIn()) {
                    if (NetWorkUtils.isNetworkAvailable(this)) {
                        // The purchase cache is cleared before startPurchase saves the new
                        // LoungePurchaseInfo. In the reverse order the fresh entry would be wiped.
                        // PurchaseSelectActivity opens only after the cache holds it.
                        refreshPurchaseInfo();
                        startPurchase();
                        openPurchaseSelect();
                    } else {
                        showNetErrorDialog();
                    }
                } else {
                    UserSession.openGuide(this);
                }

                break;
            case R.id.btn_favour1:
            case R.id.btn_favour2:
                // Favouriting and member access both require login; otherwise the guide opens
                // instead.
                if (MyApplication.isLoggedIn()) {
                    toggleFavour();
                } else {
                    UserSession.openGuide(this);
                }

                break;
            case R.id.tv_member_access:
                if (MyApplication.isLoggedIn()) {
                    checkMemberAccess();
                } else {
                    UserSession.openGuide(this);
                }

                break;
            case R.id.tv_service:
                openWelcomeActivity();
                break;
            case R.id.tv_facility_num:
                openFacilityActivity();
                break;
        }
    }

    /**
     * Snapshots the current code, price, currency sign and name into LoungePurchaseCache for the
     * purchase flow. showPrice and coinSign are still empty if no price response has been shown
     * yet.
     */
    private void startPurchase() {
        LoungePurchaseInfo loungePurchaseInfo = new LoungePurchaseInfo();
        loungePurchaseInfo.setCode(loungeCode);
        loungePurchaseInfo.setShowPrice(showPrice);
        loungePurchaseInfo.setCoinSign(coinSign);
        loungePurchaseInfo.setLoungeName(loungeName);
        LoungePurchaseCache.saveLoungePurchase(loungePurchaseInfo);
    }

    private void registerConnectivityReceiver() {
        // The returned receiver is what onDestroy passes back together with the same tag, so the
        // two tag strings must match.
        connectivityReceiver = BroadcastHelper.registerConnectivityReceiver(this, "LoungeDetailActivity");
    }

    /**
     * Builds one info line as a text view. With an icon resource it draws the icon at the start
     * with a 5dp gap; with -1 it indents the text by 25dp instead. It returns null for empty text,
     * which addInfoRow never passes because it checks first.
     */
    private View createInfoView(String info, int iconResId) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        MyTextView textView = new MyTextView(this);
        textView.setText(info);
        if (iconResId != -1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, iconResId), null, null, null);
            textView.setCompoundDrawablePadding(iconPadding);
        } else {
            textView.setPaddingRelative(textStartPadding, 0, 0, 0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = infoTopMargin;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Called for every successful detail result, cached or fresh. from is 0 for cached data and 1
     * for network data, and only loadPrice uses it. A null detail leaves the page untouched. An
     * exception while binding is printed, and views not yet reached keep their previous state.
     */
    private void bindDetail(LoungeDetailEntity entity, int from) {
        try {

            detail = entity.getDetail();
            if (detail != null) {
                noInternetView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Button visibility is set before loadPrice, so showPrice can read it when
                // choosing a one- or two-line price label.
                refreshPriceViews();

                loungeCode = detail.getCode();
                loadPrice(from);

                loungeName = detail.getName();
                cityName = detail.getCityName();
                imageUrl = detail.getImgUrl();

                //赋值侧滑列表
                images = detail.getImagesList();

                setBannerImages(images);

                String applyItems = detail.getApplyItems();
                // Cleared first so repeated binds keep exactly one element.
                facilityUrls.clear();
                facilityUrls.add(applyItems);
                setupFacilityList(applyItems);

                loungeNameText.setText(loungeName);
                String terminal = detail.getTerminal();
                String businessHours = detail.getBusinesshours();
                String dressCode = detail.getInspection();
                String gate = detail.getBoardinggate();
                String location = detail.getLocation();
                String region = detail.getRegion();
                String type = detail.getType();
                // Info rows are rebuilt on each bind: hours and terminal with icons, then type,
                // region, gate and location indented. Empty values add no row; for example, only
                // hours and region present gives two rows.
                infoContainer.removeAllViews();
                addInfoRow(businessHours, R.drawable.retail_time);
                addInfoRow(terminal, R.drawable.icon_location);

                addTextInfo(type);
                addTextInfo(region);
                addTextInfo(gate);
                addTextInfo(location);

                String shortOverview = detail.getRule();

                // Looks up the overview view again before handing it to ViewUtils. The frame is
                // hidden when setExpandableText returns true and shown otherwise.
                overviewShortText = findViewById(R.id.txt_Overview_Short);

                if (ViewUtils.setExpandableText(this, overviewShortText, shortOverview)) {
                    overviewFrame.setVisibility(View.GONE);
                } else {
                    overviewFrame.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTextInfo(String info) {
        addInfoRow(info, -1);
    }

    private void addInfoRow(String text, int iconResId) {

        if (TextUtils.isEmpty(text)) {
            return;
        }
        infoContainer.addView(createInfoView(text, iconResId));
    }

    /**
     * Shows the images as banner pages, with a null or empty list becoming a single placeholder
     * page. With exactly one page, auto-turning and looping are switched off.
     */
    private void setBannerImages(List<LoungeDetailEntity.ImageInfo> imgs) {
        try {

            if (imgs == null) {
                imgs = new ArrayList<>();
            }

            if (imgs.size() == 0) {
                // The placeholder goes into a new list, so the caller's list stays empty.
                imgs = new ArrayList<>();
                imgs.add(new LoungeDetailEntity.ImageInfo());
            }

            // Each page is a BannerHolder inflated from item_banner_lounge.
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_banner_lounge;
                }

                @Override
                public Holder createHolder(View view) {
                    return new BannerHolder(view);
                }
            }, imgs);
            if (imgs.size() == 1) {
                banner.stopTurning();
                banner.setCanLoop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the detail for loungeId through ObservableRequest. Its cache source reads the stored
     * detail, and its put-cache hook stores the raw response under the same id. onSuccess tells
     * the two sources apart through getCurrParaseData().cache.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", loungeId);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LOUNGE_DETAIL, params));
        request.setCacheSource(new Supplier<LoungeDetailEntity>() {
            @Override
            public ParaseData<LoungeDetailEntity> get() {
                ParaseData<LoungeDetailEntity> parseData = new ParaseData<>();
                parseData.result = CacheStore.getLoungeDetail(loungeId);
                return parseData;
            }
        });

        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String s) {
                CacheStore.saveLoungeDetail(loungeId, s);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Only the loading helper's dismiss does anything: it stops the pull-to-refresh spinner
        // that onRefresh started. showCode is empty.
        config.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int code) {

            }

            @Override
            public void dismiss() {
                swipeRefresh.setRefreshing(false);
            }
        });
        request.execute(new BaseObserver<LoungeDetailEntity>(this, config) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Only when nothing has been bound does an error swap the page for the no-internet
                // view and set pendingRefresh, so the next connected event retries. The offline
                // button is hidden because the full-page view replaces it. If a detail is already
                // showing, the error leaves it visible.
                if (detail == null) {
                    pendingRefresh = true;
                    detailLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    noNetworkButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(LoungeDetailEntity entity) {
                // 0 for a cache-sourced result, 1 for a network one. loadPrice uses this to decide
                // whether to request a fresh price.
                int from = getCurrParaseData().cache ? 0 : 1;
                bindDetail(entity, from);
            }
        });
    }

    /**
     * Shows the price in two stages. First, any cached price for loungeCode appears at once. Then,
     * only for network-sourced details, a silent request without a loading dialog caches its raw
     * response and shows it. A null or empty code shows nothing.
     */
    private void loadPrice(int from) {
        if (loungeCode == null) {
            return;
        }
        if (loungeCode.length() == 0) {
            return;
        }
        // A cached price is shown at once, before any network call. cachedPrice is final because
        // the observer below compares against it.
        final String cachedPrice = CacheStore.getLoungePrice(loungeCode);
        if (!TextUtils.isEmpty(cachedPrice)) {
            try {
                showPrice(cachedPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Cache-sourced details stop here, so the price request runs only when the detail came
        // from the network.
        if (from == 0) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("loungeCode", loungeCode);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LOUNGE_PRICE, param));
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String s) {
                CacheStore.saveLoungePrice(loungeCode, s);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        config.setSilent(true);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onSuccess(String s) {
                try {
                    // The fresh price is rendered again only when its raw string differs from the
                    // cached one already shown. With no cached price cachedPrice is null or empty,
                    // so any response is shown.
                    if (!s.equals(cachedPrice)) {
                        showPrice(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Parses a price response with fastjson. With state "11" and priceZero "0", the purchase
     * button is hidden. With state "11" otherwise, it stores coinSign and showPrice, reapplies
     * refreshPriceViews and labels the button. Any other state hides the button. Exceptions from
     * parsing reach the callers, which catch them.
     */
    private void showPrice(String priceInfo) {
        LoungePriceEntity entity = JSON.parseObject(priceInfo, LoungePriceEntity.class);
        if (entity.getState().equals("11")) {
            if (!TextUtils.isEmpty(entity.getPriceZero()) && entity.getPriceZero().equals("0")) {
                // Zero price
                purchaseAccessText.setVisibility(View.GONE);
            } else {
                // Price available
                coinSign = entity.getCoinSign();
                showPrice = entity.getShowprice();
                refreshPriceViews();
                // With both member and purchase buttons visible, the sign and price go on a second
                // line below the title. With purchase alone, they follow the title after a space.
                if (purchaseAccessText.getVisibility() == View.VISIBLE && memberAccessText.getVisibility() == View.VISIBLE) {
                    purchaseAccessText.setText(MyApplication.translate("LoungeDetail_pay_title_part1") + "\n" + coinSign + showPrice);

                } else {
                    purchaseAccessText.setText(MyApplication.translate("LoungeDetail_pay_title_part1") + " " + coinSign + showPrice);
                }
            }

        } else {
            purchaseAccessText.setVisibility(View.GONE);
        }
    }

    /**
     * Parses applyItems. Entries are split on "||", and only those containing "http" are split on
     * "#_#" into text (first part) and pic (second part). For example, "Wifi#_#<picture
     * address>||Bar" yields one entry and the label "+1". The adapter is set even with no entries,
     * which replaces any earlier list.
     */
    private void setupFacilityList(String facility) {
        try {
            List<HashMap<String, String>> datas = new ArrayList<>();


            if (facility == null || facility.length() == 0) {
                facilityLayout.setVisibility(View.GONE);
                facilityNumText.setVisibility(View.GONE);
            } else {
                facilityLayout.setVisibility(View.VISIBLE);
                String[] srcArr = facility.split("\\|\\|");
                for (int i = 0; i < srcArr.length; i++) {
                    if (srcArr[i].contains("http")) {
                        String[] parts = srcArr[i].split("#_#");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("text", parts[0]);
                        map.put("pic", parts[1]);
                        datas.add(map);
                    }
                }
                if (datas.size() != 0) {
                    facilityLayout.setVisibility(View.VISIBLE);
                    facilityNumText.setVisibility(View.VISIBLE);
                    facilityNumText.setText("+" + datas.size());
                } else {
                    facilityLayout.setVisibility(View.GONE);
                    facilityNumText.setVisibility(View.GONE);
                }
            }


            LoungeFacilityAdapter adapter = new LoungeFacilityAdapter(R.layout.item_lounge_facility, datas);

            facilityRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping any facility opens the full facility screen rather than a per-item
                    // view.
                    openFacilityActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bottom buttons. Logged out, only serviceText shows. Logged in, member and purchase
     * buttons start visible, then the boot-up flags for the current agent narrow them. A missing
     * BootUpEntity keeps both visible, and having neither flag hides the whole memberLayout.
     */
    private void refreshPriceViews() {


        memberLayout.setVisibility(View.VISIBLE);
        if (MyApplication.isLoggedIn()) {
            serviceText.setVisibility(View.GONE);
            purchaseAccessText.setVisibility(View.VISIBLE);
            memberAccessText.setVisibility(View.VISIBLE);

            BootUpEntity bootUpEntity = BootUpCache.getBootUpEntity(DragonUserUtils.getAgentId());
            if (bootUpEntity == null) {
                return;
            }
            boolean isMember = bootUpEntity.isMemberAccess();
            boolean isSingleBuy = bootUpEntity.isSingleBuy();

            // 两个都没有
            if (!isMember && !isSingleBuy) {
                memberLayout.setVisibility(View.GONE);
                return;
            }

            memberLayout.setVisibility(View.VISIBLE);
            if (isMember) {
                memberAccessText.setVisibility(View.VISIBLE);
            } else {
                memberAccessText.setVisibility(View.GONE);
            }

            if (isSingleBuy) {
                purchaseAccessText.setVisibility(View.VISIBLE);
            } else {
                purchaseAccessText.setVisibility(View.GONE);
            }

        } else {
            serviceText.setVisibility(View.VISIBLE);
            purchaseAccessText.setVisibility(View.GONE);

            memberAccessText.setVisibility(View.GONE);
        }
    }

    private void openFacilityActivity() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", facilityUrls);
        // Passes facilityUrls, the one-element list holding the raw applyItems string.
        ActivityNavigator.startActivityWithBundle(this, LoungeFacilityActivity.class, bundle);
    }

    private void openCardActivity() {

        ActivityNavigator.startActivity(this, CardActivity.class);
    }

    private void openPurchaseSelect() {
        ActivityNavigator.startActivity(this, PurchaseSelectActivity.class);
    }

    private void openReviewList() {
        Bundle bundle = new Bundle();
        // The review list and write-review screens both get codeType "1". The list receives the
        // code under "code", while write-review receives it under "resCode".
        bundle.putString("resName", loungeName);
        bundle.putString("code", loungeCode);
        bundle.putString("codeType", "1");
        ActivityNavigator.startActivityWithBundle(this, ReviewListActivity.class, bundle);
    }

    private void openWebPage(String loadUrl, boolean isClose) {
        Bundle bundle = new Bundle();
        // Opens an action URL from the member-access response in the title-less web screen,
        // passing its close flag and this activity as the origin.
        bundle.putString("url", loadUrl);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "LoungeDetailActivity");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    private void openWelcomeActivity() {
        ActivityNavigator.startActivity(this, WelcomeActivity.class);
    }

    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", loungeName);
        bundle.putString("resCode", loungeCode);
        bundle.putString("codeType", "1");
        ActivityNavigator.startActivityWithBundle(this, WriteReviewActivity.class, bundle);
    }

    private void setupRefresh() {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline pulls just stop the spinner. Online pulls re-run the three refreshes,
                // and requestDetail's loading helper stops the spinner when the request ends.
                if (NetWorkUtils.isNetworkAvailable(LoungeDetailActivity.this)) {
                    swipeRefresh.setRefreshing(true);
                    requestDetail();
                    refreshPurchaseInfo();
                    updateFavourState();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void refreshPurchaseInfo() {
        // Clearing is the whole refresh. The purchase cache is refilled only by startPurchase on
        // the next purchase tap.
        LoungePurchaseCache.clearLoungePurchase();
    }

    private void updateFavourState() {
        // A non-empty stored favour string for loungeId means favoured. Both button copies are
        // set, so either header mode shows the same state.
        String favour = FavourPrefs.getFavour(this, loungeId);
        boolean state;
        if (TextUtils.isEmpty(favour)) {
            state = false;
        } else {
            state = true;
        }
        favourButton1.setSelected(state);
        favourButton2.setSelected(state);
    }

    private void checkMemberAccess() {
        // 请求会员通道；请求失败时使用上次缓存的结果
        Map<String, String> param = new HashMap<>();
        // On success, the raw response is cached under loungeCode, written only when it differs
        // from the stored one. If state is "11", result 0 opens the card screen, and result 1
        // opens the action URL, or the card screen when there is no action; other results do
        // nothing. Other states may open the login guide and toast the note.
        param.put("code", loungeCode);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.THIRD_LOUNGE, param));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(false);
        config.setSilent(true);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onError(String msg) {
                // The error fallback acts on the last cached response's result field without
                // checking its state. With no cached response, the card screen opens.
                String lastInfo = CacheStore.getThirdLounge(loungeCode);
                if (!TextUtils.isEmpty(lastInfo)) {
                    try {
                        JSONObject jRoot = new JSONObject(lastInfo);
                        int result = jRoot.getInt("result");
                        switch (result) {
                            case 0:
                                openCardActivity();
                                break;
                            case 1:
                                JSONObject action = null;
                                if (jRoot.has("action")) {
                                    action = jRoot.getJSONObject("action");
                                }
                                if (action != null) {
                                    String loadUrl = action.getString("url");
                                    // optBoolean gives false when "close" is absent, while
                                    // getString throws when "url" is absent, which lands in the
                                    // catch.
                                    boolean isClose = action.optBoolean("close");
                                    Log.e("url", loadUrl + ".");
                                    if (loadUrl != null && loadUrl.length() != 0) {
                                        openWebPage(loadUrl, isClose);
                                    }
                                } else {
                                    openCardActivity();
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    openCardActivity();
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jRoot = new JSONObject(s);
                    // A missing state defaults to "00", which takes the non-success branch.
                    String state = "00";
                    if (jRoot.has("state")) {
                        state = jRoot.getString("state");
                    }
                    String note = "";
                    if (jRoot.has("note")) {
                        note = jRoot.getString("note");
                    }

                    String savedResponse = CacheStore.getThirdLounge(loungeCode);
                    if (!s.equals(savedResponse)) {
                        CacheStore.saveThirdLounge(loungeCode, s);
                    }
                    if (state.equals("11")) {
                        int result = jRoot.getInt("result");


                        switch (result) {
                            case 0:
                                openCardActivity();
                                break;
                            case 1:
                                JSONObject action = null;
                                if (jRoot.has("action")) {
                                    action = jRoot.getJSONObject("action");
                                }
                                if (action != null) {
                                    String loadUrl = action.getString("url");
                                    boolean isClose = action.optBoolean("close");
                                    if (loadUrl != null && loadUrl.length() != 0) {
                                        openWebPage(loadUrl, isClose);
                                    }
                                } else {
                                    openCardActivity();
                                }

                                break;
                            default:
                                break;
                        }
                    } else {
                        boolean needLogin = false;
                        if (jRoot.has("needLogin")) {
                            needLogin = jRoot.getBoolean("needLogin");
                        }
                        if (needLogin) {
                            UserSession.openGuide(LoungeDetailActivity.this);
                        }
                        if (!TextUtils.isEmpty(note)) {
                            ToastUtils.showToast(note);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the response, such as a missing result or url,
                    // falls back to the card screen.
                    e.printStackTrace();
                    openCardActivity();
                }
            }
        });
    }


    /**
     * Banner page that binds an ImageInfo's url to the page's image view.
     */
    private class BannerHolder extends Holder<LoungeDetailEntity.ImageInfo> {

        private ImageView image;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            image = itemView.findViewById(R.id.img);
        }

        @Override
        public void updateUI(LoungeDetailEntity.ImageInfo data) {
            // A null or empty url is passed on as the empty string, together with the
            // default_lounge drawable.
            String url = data.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            GlideUtils.loadImage(LoungeDetailActivity.this, url, image, R.drawable.default_lounge);
        }
    }

    /**
     * Facility strip items show only the picture; the text part parsed in setupFacilityList is not
     * displayed here.
     */
    private class LoungeFacilityAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public LoungeFacilityAdapter(int layoutResId, List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
            ImageView fImage = helper.getView(R.id.img_facility);
            GlideUtils.loadImageCrop(LoungeDetailActivity.this, item.get("pic"), fImage);
        }
    }

    /**
     * Toggles the stored favourite. Removing deletes the entry under loungeId. Adding stores a
     * JSON record with name, city, image, type "lounge", language and user id. An exception while
     * building the record skips storing it and leaves the buttons unchanged.
     */
    private void toggleFavour() {
        String favourInfo = FavourPrefs.getFavour(this, loungeId);
        try {

            if (!TextUtils.isEmpty(favourInfo)) {
                FavourPrefs.removeFavour(this, loungeId);
                favourButton1.setSelected(false);
                favourButton2.setSelected(false);
            } else {
                String url = "";
                // The image is the first entry of images, or imageUrl when the list is null or
                // empty. If that first entry is null, url stays empty instead of falling back to
                // imageUrl.
                if (images != null && images.size() > 0) {
                    LoungeDetailEntity.ImageInfo imageInfo = images.get(0);
                    if (imageInfo != null) {
                        url = imageInfo.getUrl();
                    }
                } else {
                    url = imageUrl;
                }
                JSONObject jRoot = new JSONObject();
                jRoot.put("name", loungeName);
                jRoot.put("cityName", cityName);
                jRoot.put("img", url);
                jRoot.put("type", "lounge");
                jRoot.put("lang", ApiUrls.getLanguage());
                jRoot.put("user_id", MyApplication.getUserInfo().getUserId());

                String info = jRoot.toString();
                FavourPrefs.putFavour(this, loungeId, info);

                favourButton1.setSelected(true);
                favourButton2.setSelected(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onCreate below does not call super.onCreate itself. This package-private final method gives
     * code in the same package a way to run the superclass onCreate.
     */
    final void onCreateSuper(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-turns the banner every 5000 ms while the screen is in front; onPause stops it.
        banner.startTurning(5000L);

        if (NetWorkUtils.isNetworkAvailable(this)) {
            noNetworkButton.setVisibility(View.GONE);
        } else {
            noNetworkButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.stopTurning();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation is handed to LoungeDetailActivityTrace together with the activity and its saved
        // state.
        LoungeDetailActivityTrace.traceOnCreate(this, savedInstanceState);
    }
}
