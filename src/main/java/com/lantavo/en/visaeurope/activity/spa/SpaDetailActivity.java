/*
 * Shows the detail page for one spa item chosen by the "id" extra. loadDetail fetches the item
 * with a local cache as fallback, and showDetail fills the views and then calls loadSummary.
 * loadSummary draws the first review, the photo strip, the star rating and the review count from
 * cached or fetched summary JSON. Scrolling past a fixed offset swaps the floating header buttons
 * for a top bar whose opacity follows the scroll. onClick routes taps to favourites, review pages
 * and offer pages, and openOfferPage first checks network, login and server access; bus events for
 * connectivity and login reload favourites and detail.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.review.AllPhotosActivity;
import com.lantavo.en.visaeurope.activity.review.PhotoDetailActivity;
import com.lantavo.en.visaeurope.activity.review.ReviewListActivity;
import com.lantavo.en.visaeurope.activity.review.WriteReviewActivity;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.adapter.PhotoAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.RCImageView;
import com.lantavo.en.visaeurope.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.FavourPrefs;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.broadcast.BroadcastHelper;
import com.lantavo.dalvitra.utils.broadcast.receiver.ConnectionChangeReceiver;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.LoadingDialogHelper;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields set by showDetail (diningInfo, diningCode, diningName, discountNote) stay null until the
 * first detail response reaches it. The navigation and offer methods read these fields later.
 */
public class SpaDetailActivity extends AnimatedBaseActivity {
    /**
     * Star count shown before any summary arrives. showDetail resets the bar to it, and
     * showReviewSummary keeps it when the summary's first shareNum entry has no starNum.
     */
    private int defaultRating = 5;
    /**
     * Value of the "id" extra. It is the request parameter for loadDetail and the key for both the
     * stored favourite and the saved detail cache. It stays empty when the activity starts without
     * extras.
     */
    private String diningId = "";
    private String airportId;
    private String diningCode;
    private String diningName;
    private String cityName;
    /**
     * Set to "spa" only when extras exist. It is written into both the type and productType fields
     * of the favourite JSON.
     */
    private String productType = "";
    private String imageUrl;
    private List<DiningDetailEntity.ImageInfo> imageInfos;
    private DiningDetailEntity.DiningInfo diningInfo;
    /**
     * Gates the reload on the connected event in onEventMainThread. While this is false,
     * reconnecting only hides the offline button.
     */
    private boolean isDataLoaded;
    /**
     * Overwritten by the receiver that registerConnectivityReceiver returns. onDestroy unregisters
     * whatever this field holds at that point.
     */
    private ConnectionChangeReceiver connectivityReceiver;
    private String sourceName;//跳转来源
    private String dpid;
    private String discountValue;
    private String discountNote;


    /**
     * Pixel height of the status bar. It feeds both scroll thresholds below and the top margin of
     * the floating back button.
     */
    private int statusBarHeight;
    /**
     * Scroll Y in pixels at which the top bar takes over: 185dp minus the status bar. Example: at
     * 2px per dp with a 48px status bar, this is 370 - 48 = 322.
     */
    private int scrollStartOffset = 0;
    /**
     * Extra scroll distance over which the top bar fades from transparent to opaque: 25dp plus the
     * status bar. With the numbers above this is 50 + 48 = 98. It is the divisor in the alpha
     * formula, so it is set in init before any scroll callback.
     */
    private int scrollRange = 0;


    private RelativeLayout topBar, bottomTop;
    private ImageView imageLine;
    private ImageButton backButton, backButton2, favourButton1, favourButton2, writeReviewButton1, writeReviewButton2;
    private FrameLayout bottomFrame, ruleFrame;
    private SwipeRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private LinearLayout detailLayout,                   //详情
            bottomLayout,                   //详情底部按钮
            tagLayout,                      //标记
            promotionLayout,                //机场内促销数据
            voucherLayout,                  //特权券区域
            discountLayout,                 //免费体验区域
            reviewsLayout,                  //评论区域
            conditionsLayout,               //条件与限制
            overviewLayout;                 //概览
    private View ruleDivider;             //条件与限制的分割线
    private MyTextView couponLabel, fastpayLabel, discountLabel, diningNameText,
            reviewNumText, diningTimeText, stateText, terminalText, regionText,
            typeText,
            locationText, promotionTitle, promotionText, descriptionTitle,
            //----概览----
            overviewShort,                  //概览Text
            ruleShort,                      //条件与限制
            readMoreText,
            clazzText,                      //等级文本
            gateText,
            conditionsText,
            promotionNewText,
            discountNumberText,
            voucherLabel,
            voucherInfoText,
            reviewsCountText;
    private View voucherContainer;       //vouchers 整个容器
    private ConvenientBanner imageBanner;
    private RecyclerView photosList;
    private SmallRatingBar ratingBar;
    private ImageView promotionNewLine;
    private MyButton noInternetButton;
    private NoInternetView noInternetView;


    /**
     * Switches between the two header states as the page scrolls. Only onScrollChanged does work;
     * the down and up/cancel events are ignored.
     */
    private com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks scrollListener = new com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks() {
        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Alpha rises linearly from 0 at scrollStartOffset to 255 one scrollRange further
            // down. With offset 322 and range 98, scrollY 371 gives 49 * 255 / 98 = 127 by integer
            // division. Below the offset the value is negative, but only the lower branch runs
            // then, and it ignores alpha.
            int alpha = (scrollY - scrollStartOffset) * 255 / scrollRange;
            // Past the offset the top bar is shown and the floating back button and bottomTop bar
            // are hidden. Each visibility change happens only when the current state differs, so
            // repeated scroll callbacks leave the views alone.
            if (scrollY >= scrollStartOffset) {
                if (topBar.getVisibility() == View.GONE) {
                    topBar.setVisibility(View.VISIBLE);
                }

                if (bottomTop.getVisibility() == View.VISIBLE) {
                    bottomTop.setVisibility(View.GONE);
                }

                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }

                // Inside the fade band the top bar, its divider line and its back icon fade in by
                // alpha. At the same time, the favourite and write-review backgrounds fade out by
                // the complement, so at alpha 127 they sit at 128.
                if (alpha <= 255) {

                    int unalpha = 255 - alpha;

                    topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));//ffffff
                    topBar.invalidate();

                    imageLine.setBackgroundColor(Color.argb(alpha, 204, 204, 204));//CCCCCC
                    imageLine.invalidate();

                    backButton2.getDrawable().setAlpha(alpha);
                    backButton2.invalidate();

                    favourButton2.getBackground().setAlpha(unalpha);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(unalpha);
                    writeReviewButton2.invalidate();

                } else {


                    // Beyond the band alpha exceeds 255: scrollY 421 gives 99 * 255 / 98 = 257.
                    // The values are pinned to the end state instead: bar, line and icon fully
                    // opaque, button backgrounds fully transparent. This keeps every value inside
                    // the 0 to 255 range that Color.argb and setAlpha take.
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();

                    imageLine.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    imageLine.invalidate();

                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();

                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();

                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                }

            } else {
                // Above the offset the floating back button and bottomTop bar return and the top
                // bar hides. The floating buttons are reset to full opacity only when bottomTop
                // goes from GONE to visible, not on every callback.
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }

                if (bottomTop.getVisibility() == View.GONE) {
                    bottomTop.setVisibility(View.VISIBLE);
                    favourButton1.getBackground().setAlpha(255);
                    favourButton1.invalidate();
                    writeReviewButton1.getBackground().setAlpha(255);
                    writeReviewButton1.invalidate();
                }

                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };


    @Override
    protected void init() {
        super.init();
        connectivityReceiver = new ConnectionChangeReceiver();
        // The scroll thresholds are computed once here, from the status bar height and two fixed
        // dp distances.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        scrollStartOffset = CommonUtils.dpToPx(this, 185) - statusBarHeight;
        scrollRange = CommonUtils.dpToPx(this, 25) + statusBarHeight;

        // Extras are optional. Without a bundle, diningId stays empty, productType stays empty and
        // airportId, sourceName and dpid stay null. An exception while reading them is printed and
        // swallowed, which leaves the same defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                diningId = bundle.getString("id");
                productType = "spa";
                airportId = bundle.getString("airportId");
                sourceName = bundle.getString("from");
                dpid = bundle.getString("dpid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The detail request and the favourite state are independent. Favourites come from local
        // preferences keyed by diningId, so the favourite buttons can show their state before the
        // network answers.
        loadDetail();
        refreshFavouriteState();
        // Swipe-to-refresh and the connectivity receiver are wired after the first detail request
        // has been issued.
        initRefresh();
        registerConnectivityReceiver();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Marks the top bar as the immersion title bar so it sits below the status bar. Dark
        // status bar icons are requested, matching the white background that scrollListener paints
        // on that bar.
        mImmersionBar.titleBar(R.id.rl_top2);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_detail;
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        bottomTop = (RelativeLayout) findViewById(R.id.ll_bottom_top);
        imageLine = (ImageView) findViewById(R.id.imgv_line1);
        // Every id that onClick switches on, except tv_voucher_info, is looked up with the extra
        // true argument. tv_voucher_info gets its listener separately through
        // setOnClickListener(this).
        writeReviewButton2 = findViewById(R.id.btn_write_review2, true);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_restroom);
        imageBanner = (ConvenientBanner) findViewById(R.id.banner_dining);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_Bottom);
        detailLayout = (LinearLayout) findViewById(R.id.ll_Detail);
        tagLayout = findViewById(R.id.ll_Tag, true);

        LinearLayout couponFastpayLayout = findViewById(R.id.ll_Coupon_Fastpay);
        LinearLayout couponLayout = findViewById(R.id.ll_Coupon, true);         //普通优惠卷
        LinearLayout fastpayLayout = findViewById(R.id.ll_Fastpay, true);       //快速付款

        promotionLayout = findViewById(R.id.ll_promotion);
        LinearLayout memberLayout = findViewById(R.id.ll_member);
        overviewLayout = findViewById(R.id.ll_Overview);
        voucherLayout = findViewById(R.id.ll_Voucher, true);
        discountLayout = findViewById(R.id.ll_Discount, true);
        reviewsLayout = findViewById(R.id.ll_Reviews);

        MyTextView tagText = findViewById(R.id.tv_tag);
        couponLabel = findViewById(R.id.tv_coupon);
        couponLabel.setText(MyApplication.getLocalString("Restauyrant_UseCoupon_title"));
        fastpayLabel = findViewById(R.id.tv_fastpay);
        fastpayLabel.setText(MyApplication.getLocalString("Restauyrant_Fastpay_title_FastPay"));
        voucherLabel = findViewById(R.id.tv_voucher);
        voucherLabel.setText(MyApplication.getLocalString("spa_redeemdiscount_btn"));
        discountLabel = findViewById(R.id.tv_discount);
        discountLabel.setText(MyApplication.getLocalString("ProductList_tag_discount"));
        discountNumberText = findViewById(R.id.tv_discount_number);
        MyTextView fastpayTag = findViewById(R.id.tv_fastpay_tag);
        diningNameText = findViewById(R.id.tv_dining_name);
        reviewNumText = findViewById(R.id.tv_review_num);
        diningTimeText = findViewById(R.id.tv_dining_time);
        stateText = findViewById(R.id.tv_state);
        terminalText = findViewById(R.id.tv_dining_terminal);
        regionText = findViewById(R.id.tv_dining_region);
        typeText = findViewById(R.id.tv_dining_type);
        MyTextView inspectionText = findViewById(R.id.tv_dining_inspection);
        gateText = findViewById(R.id.tv_dining_gate);
        locationText = findViewById(R.id.tv_dining_location);
        promotionTitle = findViewById(R.id.tv_title_promotion);
        promotionText = findViewById(R.id.tv_promotion);
        descriptionTitle = findViewById(R.id.tv_title_description);
        overviewShort = findViewById(R.id.txt_Overview_Short);
        reviewsCountText = findViewById(R.id.tv_reviews);

        readMoreText = findViewById(R.id.tv_read);
        readMoreText.setText(MyApplication.getLocalString("DetailCommit_Read"));

        MyTextView userNameText = findViewById(R.id.txtUserName);
        MyTextView dateText = findViewById(R.id.txtDate);
        MyTextView contentText = findViewById(R.id.txtContent);

        clazzText = findViewById(R.id.tv_clazz);
        promotionNewText = findViewById(R.id.tv_promotionnew);
        promotionNewLine = findViewById(R.id.img_promotionnew_line);
        ImageView imageTag = findViewById(R.id.iv_tag);
        topBar = (RelativeLayout) findViewById(R.id.rl_top2);
        findViewById(R.id.rel_ReviewNum, true);
        backButton = findViewById(R.id.btn_back, true);
        // Deferred with post so the button already has its RelativeLayout params when the status
        // bar height is written into their top margin.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;//顶部留出状态栏高度
            }
        });

        backButton2 = findViewById(R.id.btn_back2, true);
        favourButton1 = findViewById(R.id.btn_favour1, true);
        favourButton2 = findViewById(R.id.btn_favour2, true);
        writeReviewButton1 = findViewById(R.id.btn_write_review1, true);
        bottomFrame = (FrameLayout) findViewById(R.id.frame_bottom);
        FrameLayout frame_Overview = (FrameLayout) findViewById(R.id.frameOverview);
        ratingBar = findViewById(R.id.ratingbar_Dining);
        ratingBar.setRating(defaultRating);
        conditionsLayout = findViewById(R.id.ll_conditions);
        conditionsText = findViewById(R.id.tv_conditions_long);
        photosList = (RecyclerView) findViewById(R.id.rv_Photos);
        // Horizontal strip for review photos; showPhotos fills it.
        photosList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // From here on every scroll of the page runs scrollListener.
        scrollView.setScrollViewCallbacks(scrollListener);

        // The floating buttons start fully opaque. This is the same state scrollListener restores
        // when the user scrolls back above the offset.
        favourButton1.getBackground().setAlpha(255);
        favourButton1.invalidate();
        writeReviewButton1.getBackground().setAlpha(255);
        writeReviewButton1.invalidate();

        voucherContainer = findViewById(R.id.constraint_voucher);
        voucherInfoText = findViewById(R.id.tv_voucher_info);
        voucherInfoText.setOnClickListener(this);

        ruleDivider = findViewById(R.id.v_rule);
        ruleFrame = (FrameLayout) findViewById(R.id.frame_rule);
        ruleShort = findViewById(R.id.txt_rule_Short);

        noInternetView = findViewById(R.id.view_no_internet);
        // Retry reloads both the favourite state and the detail. The swipe refresh and the login
        // event trigger the same pair.
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                refreshFavouriteState();
                loadDetail();
            }
        });
        noInternetButton = (MyButton) findViewById(R.id.btn_no_internet);
        noInternetButton.setText(MyApplication.getLocalString("Offline_Desc"));
        // Sets the initial offline banner. onResume and the connectivity bus events update it
        // afterwards.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Fills the page from a detail response. state is 0 when the entity came from the cache and 1
     * when it came from the network; it is passed on so loadSummary can skip its own request for
     * cached data. A null detail hides the content and bottom bar. Any exception is printed and
     * leaves the views as far as they were filled.
     */
    private void showDetail(DiningDetailEntity response, int state) {
        try {
            diningInfo = response.getDetail();

            if (diningInfo != null) {
                noInternetView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                // diningCode keys the summary cache and is sent to the review, photo and
                // write-review pages. It is assigned before loadSummary, which uses it as the
                // cache and request key.
                diningCode = diningInfo.getCode();

                // Called on every delivery from loadDetail, cached or fresh, so the summary
                // follows each detail update.
                loadSummary(diningCode, state);

                diningName = diningInfo.getName();
                cityName = diningInfo.getCity();
                imageUrl = diningInfo.getImgUrl();
                imageInfos = diningInfo.getImagesList();
                // Passes the live list, so any blank placeholder that showBanner appends to a
                // non-null empty list also lands in this field.
                showBanner(imageInfos);

                String time = diningInfo.getBusinesshours();

                diningNameText.setText(diningName);

                ratingBar.setRating(defaultRating);
                diningTimeText.setText(time);
                stateText.setText(MyApplication.getLocalString("LoungeDetail_open"));
                stateText.setVisibility(View.GONE);
                clazzText.setText(diningInfo.getClazz());

                String terminal = diningInfo.getTerminal();
                String inspection = diningInfo.getInspection();
                String boardinggate = diningInfo.getBoardinggate();
                String location = diningInfo.getLocation();
                String region = diningInfo.getRegion();
                String type = diningInfo.getType();

                // Each optional location field is shown only when non-empty. An absent terminal,
                // region, type, gate or location therefore leaves no blank row.
                if (!TextUtils.isEmpty(terminal)) {
                    terminalText.setVisibility(View.VISIBLE);
                    terminalText.setText(terminal);
                } else {
                    terminalText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(region)) {
                    regionText.setVisibility(View.VISIBLE);
                    regionText.setText(region);
                } else {
                    regionText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(type)) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(type);
                } else {
                    typeText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(boardinggate)) {
                    gateText.setVisibility(View.VISIBLE);
                    gateText.setText(boardinggate);
                } else {
                    gateText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(location)) {
                    locationText.setVisibility(View.VISIBLE);
                    locationText.setText(location);
                } else {
                    locationText.setVisibility(View.GONE);
                }

                descriptionTitle.setText(MyApplication.getLocalString("ResDetail_OverView_title"));

                String overviewStr = diningInfo.getOverview();

                overviewShort = findViewById(R.id.txt_Overview_Short);
                if (ViewUtils.setExpandableText(this, overviewShort, overviewStr)) {
                    overviewLayout.setVisibility(View.GONE);
                } else {
                    overviewLayout.setVisibility(View.VISIBLE);
                }

                String ruleStr = diningInfo.getRule();

                if (ViewUtils.setExpandableText(this, ruleShort, ruleStr)) {
                    ruleFrame.setVisibility(View.GONE);
                    ruleDivider.setVisibility(View.GONE);
                } else {
                    ruleFrame.setVisibility(View.VISIBLE);
                    ruleDivider.setVisibility(View.VISIBLE);
                }

                ruleFrame.setVisibility(View.GONE);

                // The voucher banner appears only with a non-empty note. The note becomes its
                // text, and tapping that text goes through onClick to openVoucher.
                String voucherNote = diningInfo.getVoucherNote();
                if (TextUtils.isEmpty(voucherNote)) {
                    voucherContainer.setVisibility(View.GONE);
                } else {
                    voucherContainer.setVisibility(View.VISIBLE);
                    voucherInfoText.setText(voucherNote);
                }

                // The full conditions text is shown whenever the rule string is non-empty. This is
                // decided separately from the short rule frame above.
                if (!TextUtils.isEmpty(ruleStr)) {
                    conditionsLayout.setVisibility(View.VISIBLE);
                    conditionsText.setText(ruleStr);
                } else {
                    conditionsLayout.setVisibility(View.GONE);
                }

//----优惠券，包含零食卷/优惠卷/特权券--------------------------------------------------------------------------------------------------------------------------------------------

                String discount = "" + diningInfo.getFreeoffer();
                String fastpay = "" + diningInfo.getFlashSale();
                String coupon = "" + diningInfo.getMealCoupon();
                String free_id = "" + diningInfo.getFlashId();
                discountValue = diningInfo.getDiscount();
                String discountNum = diningInfo.getDiscountNum();
                // Kept in a field because openOfferPage passes it to the discount page.
                discountNote = diningInfo.getDiscountNote();
                String voucher = diningInfo.getVoucher();
                String reducePrice = diningInfo.getFlashDiscount();


                // Only a discount value of exactly "0" hides the promotion and discount block. Any
                // other value, null included, shows it: discountNum becomes the count, the value
                // becomes the promotion text and the note becomes the second line.
                if ("0".equals(discountValue)) {
                    promotionLayout.setVisibility(View.GONE);
                    promotionNewText.setVisibility(View.GONE);
                    promotionNewLine.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.GONE);
                } else {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountNumberText.setText(discountNum);
                    promotionNewText.setVisibility(View.VISIBLE);
                    promotionNewLine.setVisibility(View.VISIBLE);
                    promotionTitle.setText(MyApplication.getLocalString("ResDetail_Promotion_title_PROMOTION"));
                    promotionText.setText(discountValue);
                    promotionNewText.setText(discountNote);
                }

                // Same rule for vouchers: only the literal "0" hides the voucher row, so a null
                // voucher value still shows it.
                if ("0".equals(voucher)) {
                    voucherLayout.setVisibility(View.GONE);
                } else {
                    voucherLayout.setVisibility(View.VISIBLE);
                }

                // The bottom action frame hides only when both voucher and discount are "0". For
                // example, voucher "1" with discount "0" keeps it visible.
                if ("0".equals(voucher) && "0".equals(discountValue)) {
                    bottomFrame.setVisibility(View.GONE);
                } else {
                    bottomFrame.setVisibility(View.VISIBLE);
                }


            } else {
                // With no detail object, the content and bottom bar are hidden while
                // noInternetView keeps its current visibility.
                detailLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the review summary for code, first from cached JSON and then from the network unless
     * state is 0. Example: a cache hit with state 0 draws once and returns. A cache hit with state
     * 1 draws, then fetches without the loading indicator and redraws only if the response text
     * differs.
     */
    private void loadSummary(final String code, int state) {
        final String cached = CacheStore.getSpaSharingData(code);
        // Controls the loading indicator. It turns false only after the cached JSON parses, so an
        // unparsable cache still fetches with the indicator shown.
        boolean httpOn = true;
        if (!TextUtils.isEmpty(cached)) {
            try {
                showReviewSummary(new JSONObject(cached));
                httpOn = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The detail itself came from the cache, so the summary is not requested from the network
        // either.
        if (state == 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("codeType", "2");
        // Summary request keyed by code and codeType "2". The review list, photo and write-review
        // pages receive the same codeType.
        ObservableRequest<String> request = ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.SHARING_SUMMARY, params));
        // Cache write hook: stores the raw response under code, and skips the write when it equals
        // the text read at the start.
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String response) {
                if (!response.equals(cached)) {
                    CacheStore.saveSpaSharingData(code, response);
                }
            }
        });


        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(httpOn);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    // An identical response was already drawn from the cache above, so the redraw
                    // is skipped.
                    if (!response.equals(cached)) {
                        showReviewSummary(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the review block from summary JSON: the first nearbyShare entry, the photo strip, the
     * starNum of the first shareNum entry, and num. Missing fields fall back to empty strings,
     * defaultRating or zero. A JSON error part way through leaves the earlier parts drawn and is
     * only printed.
     */
    private void showReviewSummary(JSONObject root) {

        try {
            JSONArray sharings = null;
            if (root.has("nearbyShare")) {
                sharings = root.getJSONArray("nearbyShare");
            }
            // With no shared review only the reviews section hides. The photos, rating and count
            // below are still processed.
            if (sharings == null || sharings.length() == 0) {
                reviewsLayout.setVisibility(View.GONE);
            } else {
                reviewsLayout.setVisibility(View.VISIBLE);

                // Only the first entry is shown here. Its avatar, name, text and date each become
                // empty when the key is missing.
                JSONObject sharingItem = (JSONObject) sharings.get(0);
                if (sharingItem != null) {
                    GlideUtils.loadImage(this,
                            sharingItem.has("head") ? sharingItem.getString("head") : ""
                            , (RCImageView) findViewById(R.id.imgHeader)
                            , R.drawable.icon_default_profile);
                    ((TextView) findViewById(R.id.txtUserName)).setText(sharingItem.has("username") ? sharingItem.getString("username") : "");
                    ((TextView) findViewById(R.id.txtContent)).setText(sharingItem.has("content") ? sharingItem.getString("content") : "");
                    ((TextView) findViewById(R.id.txtDate)).setText(sharingItem.has("time") ? sharingItem.getString("time") : "");
                }
            }

            // The photo strip is drawn whether or not a review exists.
            showPhotos(root);

            JSONArray shareNum = null;
            if (root.has("shareNum")) {
                shareNum = root.getJSONArray("shareNum");
            }
            if (shareNum != null && shareNum.length() != 0) {
                JSONObject shareItem = (JSONObject) shareNum.get(0);
                // Stars start at defaultRating, so an entry without starNum shows 5. An absent or
                // empty shareNum leaves the bar untouched.
                int stars = defaultRating;
                if (shareItem.has("starNum")) {
                    stars = shareItem.getInt("starNum");
                }
                ratingBar.setRating(stars);
            }


            int num = 0;
            if (root.has("num")) {
                num = root.getInt("num");
            }
            // A zero or missing num hides both counters.
            if (num == 0) {
                reviewNumText.setVisibility(View.GONE);
                reviewsCountText.setVisibility(View.GONE);
            } else {
                reviewNumText.setVisibility(View.VISIBLE);
                reviewNumText.setText(num + "");
                reviewsCountText.setVisibility(View.VISIBLE);
                // The singular label is used only for exactly one review. For example, 1 gives "1
                // " plus the singular string, and 3 gives "3 " plus the plural one.
                if (num == 1) {
                    reviewsCountText.setText(num + " " + MyApplication.getLocalString("RestaurantDetail_Comment_title2_Review"));
                } else {
                    reviewsCountText.setText(num + " " + MyApplication.getLocalString("RestaurantDetail_Comment_title2_Reviews"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the voucher page (isVoucher true) or the discount page after three checks in order:
     * network, login, then the CHECK_ACCESS request. Offline shows the network dialog, and a guest
     * is sent to the login guide tagged with this class name. A failed request shows the network
     * dialog after the base error handling.
     */
    private void openOfferPage(final boolean isVoucher) {

        if (!NetWorkUtils.isNetworkAvailable(this)) {
            showNetErrorDialog();
            return;
        }

        if (!MyApplication.isLoggedIn()) {
            UserSession.openGuideFrom(this, SpaDetailActivity.class.getSimpleName());
            return;
        }

        ObservableRequest<BaseResponseEntity> request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.CHECK_ACCESS));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setBlocking(true);
        request.execute(new BaseObserver<BaseResponseEntity>(this, config) {
            @Override
            public void onError(String error) {
                super.onError(error);
                showNetErrorDialog();
            }

            @Override
            public void onSuccess(BaseResponseEntity baseResponseEntity) {
                // Only the state "11" lets the user through. Any other state shows the server note
                // in a bottom dialog, or nothing when the note is empty.
                if ("11".equals(baseResponseEntity.getState())) {
                    Bundle bundle = new Bundle();
                    Class<? extends android.app.Activity> target = null;
                    // The voucher page gets the spa name from diningInfo under spa_name. The
                    // discount page gets diningName and, when present, discountNote under its own
                    // INTENT_ keys.
                    if (isVoucher) {    //特权券跳转
                        bundle.putString("spa_name", diningInfo.getName());
                        target = SpaVoucherAccessActivity.class;
                    } else {
                        if (!TextUtils.isEmpty(discountNote)) {
                            bundle.putString("INTENT_SPA_DISCOUNT", discountNote);
                        }
                        bundle.putString("INTENT_SPA_NAME", diningName);
                        target = SpaDiscountActivity.class;
                    }
                    ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, target, bundle);

                } else {

                    String note = baseResponseEntity.getNote();
                    if (!TextUtils.isEmpty(note)) {
                        DialogHelper.showBottomDialogWithButton(getSupportFragmentManager(),
                                note,
                                MyApplication.getLocalString("Gobal_alert_OK"));
                    }
                }

            }
        });


    }

    /**
     * Requests the detail for diningId with cache support. setCacheSource supplies a saved entity,
     * and setPutCache stores each raw response. onSuccess can therefore receive either cached or
     * network data, and getCurrParaseData().cache tells them apart.
     */
    private void loadDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("id", diningId);

        ObservableRequest<DiningDetailEntity> request = ObservableRequest.from(ApiClientFactory.createDefaultService()
                .requestWithParams(ApiUrls.SPA_DETAIL, param));

        request.setCacheSource(new Supplier<DiningDetailEntity>() {
            @Override
            public ParaseData<DiningDetailEntity> get() {
                ParaseData<DiningDetailEntity> data = new ParaseData<>();
                // The saved detail is looked up by both airportId and diningId.
                data.result = CacheStore.getSpaDetail(airportId, diningId);
                return data;
            }
        });
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String result) {
                // Each raw response is saved under diningId.
                CacheStore.saveSpaDetail(diningId, result);
            }
        });

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // Custom loading helper: showCode does nothing and dismiss only stops the refresh spinner.
        // This ends the swipe indicator started by initRefresh.
        config.setLoadingDialogHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int resCode) {

            }

            @Override
            public void dismiss() {
                refreshLayout.setRefreshing(false);
            }
        });

        request.execute(new BaseObserver<DiningDetailEntity>(this, config) {
            @Override
            public void onError(String error) {
                super.onError(error);
                // The offline placeholder appears only when no detail has been shown yet. After a
                // successful load, a failed refresh keeps the old content.
                if (diningInfo == null) {
                    detailLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(DiningDetailEntity entity) {
                // Maps the data source to the flag that showDetail and loadSummary expect: 0 for
                // cached data, 1 for network data.
                int state = getCurrParaseData().cache ? 0 : 1;

                showDetail(entity, state);
            }
        });
    }

    /**
     * Binds the banner pages. A null or empty list becomes one blank ImageInfo so the banner still
     * has a page, which BannerHolder draws with the default image. With a single page,
     * auto-turning is stopped and looping is disabled.
     */
    private void showBanner(List<DiningDetailEntity.ImageInfo> imageInfos) {
        try {
            if (imageInfos == null) {
                imageInfos = new ArrayList<>();
            }

            // When the list passed in is non-null, it is the same object as the imageInfos field,
            // so the blank entry is appended there too.
            if (imageInfos.size() == 0) {
                imageInfos.add(new DiningDetailEntity.ImageInfo());
            }

            imageBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_banner_dining;
                }

                @Override
                public com.bigkoo.convenientbanner.holder.Holder createHolder(View view) {
                    return new BannerHolder(view);
                }
            }, imageInfos);

            if (imageInfos.size() == 1) {
                imageBanner.stopTurning();
                imageBanner.setCanLoop(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //评论列表图片加载
    private void showPhotos(JSONObject root) {
        try {

            // Both keys are optional; picContent stays null when it is absent.
            JSONArray nearbyShareImg = null;
            if (root.has("nearbyShareImg")) {
                nearbyShareImg = root.getJSONArray("nearbyShareImg");
            }
            JSONObject picContent = null;
            if (root.has("picContent")) {
                picContent = root.getJSONObject("picContent");
            }

            MyTextView morePhotoText = findViewById(R.id.tv_more_photo);

            // With no photos, the strip and the view-more link are hidden and the method stops.
            // With photos, the link opens openAllPhotos.
            if (nearbyShareImg == null || nearbyShareImg.length() == 0) {
                photosList.setVisibility(View.GONE);
                morePhotoText.setVisibility(View.GONE);
                return;
            } else {
                photosList.setVisibility(View.VISIBLE);
                morePhotoText.setVisibility(View.VISIBLE);
                morePhotoText.setText(MyApplication.getLocalString("ResDetail_ViewReview_Title"));
                morePhotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAllPhotos();
                    }
                });
            }

            // Null entries are dropped before the adapter is built, so the adapter only holds
            // non-null images.
            List<JSONObject> images = new ArrayList<>();
            for (int i = 0; i < nearbyShareImg.length(); i++) {

                JSONObject aImage = nearbyShareImg.getJSONObject(i);
                if (aImage != null) {
                    images.add(aImage);
                }
            }
            BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new PhotoAdapter(this, R.layout.item_img, images);
            // The click handler passes the tapped position as a string, together with the whole
            // nearbyShareImg and picContent JSON text.
            final JSONArray finalNearbyShareImg = nearbyShareImg;
            final JSONObject finalPicContent = picContent;
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("position", "" + position);
                        bundle.putString("nearbyShareImg", finalNearbyShareImg.toString());
                        bundle.putString("picContent", finalPicContent.toString());
                        bundle.putString("codeType", "2");
                        ActivityNavigator.startActivityWithBundle(SpaDetailActivity.this, PhotoDetailActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            photosList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discount branch of openOfferPage; it is reached from the ll_Discount row.
     */
    private void openDiscount() {
        openOfferPage(false);
    }

    /**
     * Opens the full review list for diningCode with codeType "2"; the name is sent under resName.
     */
    private void openReviewList() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", diningName);
        bundle.putString("code", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, ReviewListActivity.class, bundle);
    }

    private void openAllPhotos() {
        Bundle bundle = new Bundle();
        bundle.putString("code", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, AllPhotosActivity.class, bundle);
    }

    /**
     * When the page was opened from VouchersActivity with a non-empty dpid, the voucher detail
     * opens directly with no network, login or access check. Otherwise openOfferPage(true) runs
     * those checks.
     */
    private void openVoucher() {

        if (VouchersActivity.class.getSimpleName().equals(sourceName) && !TextUtils.isEmpty(dpid)) {
            Bundle bundle = new Bundle();
            bundle.putString("dpid", dpid);
            bundle.putString("spa_name", diningInfo.getName());
            ActivityNavigator.startActivityWithBundle(this, SpaVoucherDetailActivity.class, bundle);
        } else {
            openOfferPage(true);
        }

    }

    /**
     * Same data as openReviewList, except the code is sent under resCode instead of code.
     */
    private void openWriteReview() {
        Bundle bundle = new Bundle();
        bundle.putString("resName", diningName);
        bundle.putString("resCode", diningCode);
        bundle.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, WriteReviewActivity.class, bundle);
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // An offline pull is cancelled at once. An online pull keeps the spinner until
                // loadDetail's loading helper dismisses it.
                if (NetWorkUtils.isNetworkAvailable(SpaDetailActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadDetail();
                    refreshFavouriteState();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Any non-empty stored entry for diningId counts as a favourite. The floating button and the
     * top-bar button both show the same state.
     */
    private void refreshFavouriteState() {
        String favour = FavourPrefs.getFavour(this, diningId);
        boolean isFavourite = !TextUtils.isEmpty(favour);
        favourButton1.setSelected(isFavourite);
        favourButton2.setSelected(isFavourite);
    }

    private void registerConnectivityReceiver() {
        // Registered under the tag that onDestroy uses to unregister.
        connectivityReceiver = BroadcastHelper.registerConnectivityReceiver(this, "DiningDetailActivity");
    }


    /**
     * Adds the local favourite for diningId when none exists, and removes it otherwise. Adding
     * stores a JSON snapshot of name, city, image, type, airport, language and user id. Both
     * favourite buttons are updated in the same step.
     */
    private void toggleFavourite() {

        String aFavour = FavourPrefs.getFavour(this, diningId);

        try {
            if (TextUtils.isEmpty(aFavour)) {
                String img = "";
                // Image choice: the first image URL when the list has entries, otherwise the
                // detail's imgUrl. A null first entry leaves img empty.
                if (imageInfos != null && imageInfos.size() > 0) {
                    DiningDetailEntity.ImageInfo imageInfo = imageInfos.get(0);
                    if (imageInfo != null) {
                        img = imageInfo.getUrl();
                    }
                } else {
                    img = imageUrl;
                }

                JSONObject aFavourObj = new JSONObject();
                aFavourObj.put("name", diningName);
                aFavourObj.put("cityName", cityName);
                aFavourObj.put("img", img);
                aFavourObj.put("type", productType);
                aFavourObj.put("productType", productType);
                aFavourObj.put("airportId", airportId);
                aFavourObj.put("lang", ApiUrls.getLanguage());
                // Reads the logged-in user's id; onClick calls toggleFavourite only after its
                // login check passes.
                aFavourObj.put("user_id", MyApplication.getUserInfo().getUserId());
                aFavour = aFavourObj.toString();

                FavourPrefs.putFavour(this, diningId, aFavour);
                favourButton1.setSelected(true);
                favourButton2.setSelected(true);

            } else {
                FavourPrefs.removeFavour(this, diningId);
                favourButton1.setSelected(false);
                favourButton2.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks after the base class handling. The back buttons finish the activity. The
     * favourite and write-review buttons require login, and send guests to the login guide
     * instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            case R.id.ll_Coupon:
                if (MyApplication.isLoggedIn()) {

                } else {
                    UserSession.openGuideFrom(this, "DiningCoupon");
                }
                break;
            case R.id.ll_Fastpay:
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    if (!MyApplication.isLoggedIn()) {
                        UserSession.openGuideFrom(this, "FastPay");
                    }
                }
                break;
            case R.id.ll_Discount:
                openDiscount();
                break;
            case R.id.btn_favour1:
                if (MyApplication.isLoggedIn()) {
                    toggleFavourite();
                } else {
                    UserSession.openGuide(this);
                }
                break;
            case R.id.btn_favour2:
                if (MyApplication.isLoggedIn()) {
                    toggleFavourite();
                } else {
                    UserSession.openGuide(this);
                }
                break;
            case R.id.rel_ReviewNum:
                openReviewList();
                break;
            // The tag on ll_Tag chooses the action: "discount" runs the voucher flow, while
            // "coupon" and "fastpay" only send guests to the login guide. A null or empty tag
            // returns from onClick at once.
            case R.id.ll_Tag:
                String strTag = (String) tagLayout.getTag();
                Logger.logWarn("DiningDetailActivity", "------>strTag = " + strTag);
                if (strTag == null || strTag.length() == 0) {
                    return;
                }
                switch (strTag) {
                    case "discount":    //免费体验
                        openVoucher();
                        break;
                    case "coupon":    //普通优惠卷
                        if (MyApplication.isLoggedIn()) {

                        } else {                     //未登录 -> 弹出登录/注册页面
                            UserSession.openGuideFrom(this, "DiningCoupon");
                        }
                        break;
                    case "fastpay":                     // flash
                        if (NetWorkUtils.isNetworkAvailable(this)) {    //判断网络状态
                            if (!MyApplication.isLoggedIn()) {                //判断是否登录
                                UserSession.openGuideFrom(this, "FastPay");
                            }
                        }
                        break;
                }
                break;
            // The voucher row and the voucher note text lead to the same openVoucher flow.
            case R.id.ll_Voucher:
            case R.id.tv_voucher_info:
                openVoucher();
                break;
            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                if (MyApplication.isLoggedIn()) {
                    openWriteReview();
                } else {
                    UserSession.openGuide(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The only place this class reaches Activity.onCreate, because onCreate below does not call
     * super itself. The platform rejects an onCreate that never reaches super.
     */
    final void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    //创建流程交给 SpaDetailOnCreateHook，由其回调 superOnCreate
    @Override
    protected void onCreate(Bundle bundle) {
        SpaDetailOnCreateHook.traceOnCreate(this, bundle);
    }

    /**
     * Bus messages handled on the main thread. A disconnect shows the offline button. A reconnect
     * hides it and reloads only once isDataLoaded is true. A login success always reloads
     * favourites and detail.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        if (event == null) {
            return;
        }

        String msg = event.getMsg();
        switch (msg) {
            case "internet_disconnected":
                noInternetButton.setVisibility(View.VISIBLE);
                break;
            case "msg_internet_connected":
                noInternetButton.setVisibility(View.GONE);
                if (isDataLoaded) {
                    refreshFavouriteState();
                    loadDetail();
                }
                break;
            case "EVENT_LOGIN_SUCCESS":
                Logger.logWarn("DiningDetailActivity", "-------->登陆成功");
                refreshFavouriteState();
                loadDetail();
                break;
        }
    }

    /**
     * Opts this activity into event bus delivery, which onEventMainThread depends on.
     */
    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same tag that registerConnectivityReceiver used.
        BroadcastHelper.unregisterReceiver(this, "DiningDetailActivity", connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner auto-turns every 5000 ms while the page is in the foreground, and onPause
        // stops it.
        imageBanner.startTurning(5000L);

        if (NetWorkUtils.isNetworkAvailable(this)) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageBanner.stopTurning();
    }

    //---------自定义holder-----------------------------------------------------------
    private class BannerHolder extends com.bigkoo.convenientbanner.holder.Holder<DiningDetailEntity.ImageInfo> {

        /**
         * Holder for one banner page: initView finds the image view and updateUI fills it.
         */
        private ImageView imageView;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            imageView = view.findViewById(R.id.img);
        }

        @Override
        public void updateUI(DiningDetailEntity.ImageInfo data) {
            String url = data.getUrl();
            // A null URL, as on the blank entry that showBanner adds, becomes an empty string
            // before it is passed to GlideUtils.loadImage along with the default dining drawable.
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            GlideUtils.loadImage(SpaDetailActivity.this, url, imageView, R.drawable.default_dining);
        }
    }
}
