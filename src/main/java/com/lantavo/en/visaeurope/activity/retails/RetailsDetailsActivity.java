/*
 * Shows one retail offer's details from a HomeIndexEntity.InnerData passed in the launching
 * intent, then loads the offer's shop locations and sends the user to redeeming, to the full
 * location list or to login. init reads the extra and derives the scroll thresholds. initView
 * finds the views and attaches scrollCallbacks, which fade in a white top bar as the page scrolls,
 * and initData fills the texts and starts loadLocations. The loaded locations are kept in
 * locationList, which both onLocationsLoaded (rendering) and handleLocationClick (click routing)
 * branch on: exactly one shop gets an inline detail block and direct redeeming, and any other
 * count gets a toast line and opens RetailsListActivity. Redeeming is a two-request chain,
 * openRedeem then fetchDiscount, exposed as static methods that take any FragmentActivity.
 */
package com.lantavo.en.visaeurope.activity.retails;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.WelcomeActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.adapter.RetailsLocationAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.fragment.RetailsListFragment;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DiscountEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsLocationEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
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
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.gyf.immersionbar.ImmersionBar;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商城-详情
 * <p>
 * RetailsDetails
 */
public class RetailsDetailsActivity extends AnimatedBaseActivity {
    /**
     * Intent extra key under which the launching screen puts the serialized InnerData that init
     * reads.
     */
    public static String EXTRA_DATA = "bundle_data";
    /**
     * Retail codes of the offer; sent as the retailCodes parameter of the location request and
     * used as the key of that request's cached response.
     */
    String retailCodes;
    private MyTextView detailsText;
    private MyTextView overviewShortText;
    private LinearLayout overviewLayout;
    private SmallRatingBar ratingBar;
    private MyTextView reviewNumText;
    /**
     * Fixed value shown on both the rating bar and the review count text; nothing in this class
     * replaces it with loaded review data.
     */
    private int defaultRating = 5;

    private HomeIndexEntity.InnerData retailData;
    private ObservableScrollView scrollView;

    /**
     * Scroll offset in pixels at which the top bar replaces the floating buttons, and (next field)
     * the distance over which its alpha then climbs to 255; both are set in init.
     */
    private int titleThreshold = 0;
    private int alphaRange = 0;
    private RelativeLayout topLayout;
    private RelativeLayout bottomTopLayout;
    private ConvenientBanner banner;
    private MyTextView nameText;
    private MyTextView toastText;
    private MyTextView promotionText;
    private ImageButton backButton;
    private ImageButton backButton2;
    private ImageButton favourButton1;
    private ImageButton favourButton2;
    private ImageButton writeReviewButton1;
    private ImageButton writeReviewButton2;
    private RelativeLayout locationRootLayout;
    private int statusBarHeight;

    private ImageView dividerImage;

    /**
     * Locations from the last successful load, null until then; read by the click routing and by
     * the error callbacks of loadLocations.
     */
    private List<RetailsLocationEntity.ListBean> locationList;

    private ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Alpha grows linearly from 0 at titleThreshold to 255 after alphaRange more pixels,
            // e.g. with titleThreshold 483 and alphaRange 147, scrollY 556 gives 73 * 255 / 147 =
            // 126 after integer division; below the threshold the value is negative, but only the
            // else branch runs then and it does not use it.
            int alpha = (scrollY - titleThreshold) * 255 / alphaRange;
            // Past the threshold the fixed top bar is shown and the back button and button row
            // over the banner are hidden; each visibility is only changed when it differs from the
            // target.
            if (scrollY >= titleThreshold) {
                if (topLayout.getVisibility() == View.GONE) {
                    topLayout.setVisibility(View.VISIBLE);
                }
                if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                    bottomTopLayout.setVisibility(View.GONE);
                }
                if (backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                }
                // While fading, the bar and divider grow more opaque and the back arrow more
                // visible, while the backgrounds of the second favourite and review buttons fade
                // out by the complementary 255 - alpha.
                if (alpha <= 255) {
                    topLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLayout.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(alpha, 204, 204, 204));
                    dividerImage.invalidate();
                    backButton2.getDrawable().setAlpha(alpha);
                    backButton2.invalidate();
                    favourButton2.getBackground().setAlpha(255 - alpha);
                    favourButton2.invalidate();
                    writeReviewButton2.getBackground().setAlpha(255 - alpha);
                    writeReviewButton2.invalidate();
                } else {
                    topLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topLayout.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    dividerImage.invalidate();
                    favourButton2.getBackground().setAlpha(0);
                    favourButton2.invalidate();
                    writeReviewButton2.getBackground().setAlpha(0);
                    writeReviewButton2.invalidate();
                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                }

            } else {
                // Above the threshold the floating back button and the banner button row return,
                // and that row's button backgrounds are made fully opaque each time the row is
                // re-shown.
                if (backButton.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (bottomTopLayout.getVisibility() == View.GONE) {
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    favourButton1.getBackground().setAlpha(255);
                    favourButton1.invalidate();
                    writeReviewButton1.getBackground().setAlpha(255);
                    writeReviewButton1.invalidate();
                }
                if (topLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retails_details;
    }

    @Override
    protected void init() {
        super.init();

        // Threshold is 185dp less the status bar height and range is 25dp plus it, so the bar
        // becomes fully opaque at 210dp of scroll whatever the status bar height.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        titleThreshold = CommonUtils.dpToPx(this, 185.0F) - statusBarHeight;
        alphaRange = CommonUtils.dpToPx(this, 25.0F) + statusBarHeight;
        // The extra has to be present, since retailCodes is read from it at once; loadLocations,
        // toggleFavour and openRetailsList all rely on retailData or retailCodes.
        retailData = (HomeIndexEntity.InnerData) getIntent().getSerializableExtra(EXTRA_DATA);
        retailCodes = retailData.getRetailCodes();
    }


    @Override
    protected void initData() {
        if (retailData != null) {
            // Only the offer's single image URL is shown, which makes showBanner turn off
            // auto-turning and looping.
            List<String> banners = new ArrayList<>();
            banners.add(retailData.getImgUrl());
            showBanner(banners);
            ratingBar.setRating(defaultRating);
            reviewNumText.setText("" + defaultRating);

            nameText.setText(retailData.getName());
            toastText.setText(retailData.getKinds());

            String publicity = retailData.getPublicity();
            if (ViewUtils.setExpandableText(this, overviewShortText, publicity)) {
                overviewLayout.setVisibility(View.GONE);
            } else {
                overviewLayout.setVisibility(View.VISIBLE);
            }

            String promotion = retailData.getDiscount();

            // A null or empty discount hides the promotion text; otherwise it is shown trimmed
            // and, being one of the clickable views, leads to the same login check and routing as
            // the redeem button.
            if (TextUtils.isEmpty(promotion)) {
                promotionText.setVisibility(View.GONE);
            } else {
                promotionText.setVisibility(View.VISIBLE);
                promotionText.setText(promotion.trim());
            }
        }
        showHomeButton();
        // Starts the asynchronous location load whose result decides both the details text and
        // what the redeem button does.
        loadLocations();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // titleBar on rl_top2 keeps the top bar clear of the status bar, and dark status bar icons
        // stay readable once the bar turns white.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.rl_top2);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    protected void initView() {
        detailsText = findViewById(R.id.tv_retails_details_text);
        writeReviewButton2 = findViewById(R.id.btn_write_review2);
        writeReviewButton1 = findViewById(R.id.btn_write_review1);
        dividerImage = findViewById(R.id.imgv_line1);
        topLayout = findViewById(R.id.rl_top2);
        bottomTopLayout = findViewById(R.id.ll_bottom_top);
        banner = findViewById(R.id.banner_retails);
        ConvenientBanner bannerView = (ConvenientBanner) findViewById(R.id.banner_retails);
        nameText = findViewById(R.id.tv_retails_details_name);
        toastText = findViewById(R.id.tv_retails_details_toast);
        // The two-argument lookup is used for exactly the views whose ids onClick handles: redeem,
        // promotion, both back buttons, both favourite buttons, home and the location root.
        promotionText = (MyTextView) findViewById(R.id.tv_retails_details_promotionnew, true);
        reviewNumText = findViewById(R.id.tv_review_num);
        overviewLayout = findViewById(R.id.ll_Overview);
        overviewShortText = findViewById(R.id.txt_Overview_Short);
        NoInternetView noInternetView = findViewById(R.id.view_no_internet);
        final MyButton btnRedeemOffer = (MyButton) findViewById(R.id.bt_retails_details_redeemoffer, true);
        ratingBar = findViewById(R.id.ratingbar_retails);

        scrollView = findViewById(R.id.sv_restroom);
        scrollView.setScrollViewCallbacks(scrollCallbacks);
        backButton = (ImageButton) findViewById(R.id.btn_back, true);
        //noinspection ConstantConditions
        backButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                params.topMargin = statusBarHeight;
            }
        });

        final View homeButton = findViewById(R.id.btn_home);
        homeButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
                params.topMargin = statusBarHeight;
            }
        });

        backButton2 = (ImageButton) findViewById(R.id.btn_back2, true);

        favourButton1 = (ImageButton) findViewById(R.id.btn_favour1, true);
        favourButton2 = (ImageButton) findViewById(R.id.btn_favour2, true);

        locationRootLayout = (RelativeLayout) findViewById(R.id.rl_retails_location_root, true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            // Redeem and promotion clicks send logged-out users to the welcome screen; otherwise
            // they break out to handleLocationClick, as a click on the location block does.
            case R.id.bt_retails_details_redeemoffer:
            case R.id.tv_retails_details_promotionnew:
                if (!MyApplication.isLoggedIn()) {
                    openWelcome(RetailsDetailsActivity.class.getSimpleName());
                    return;
                }
                break;
            case R.id.btn_back2:
            case R.id.btn_back: {
                finish();
                return;
            }

            case R.id.btn_favour1:
            case R.id.btn_favour2: {
                // Logged-out users get the guide instead of a favourite change, because
                // toggleFavour stores the current user id.
                if (!MyApplication.isLoggedIn()) {
                    UserSession.openGuide(RetailsDetailsActivity.this);
                } else {
                    toggleFavour();
                }
                return;
            }
            case R.id.btn_home: {
                MainActivity.start(this, 2);
                return;
            }
            case R.id.rl_retails_location_root:
                break;
            default:
                return;
        }
        // Reached only for the redeem, promotion and location root ids; every other case returns
        // first.
        handleLocationClick(id);
    }

    /**
     * Binds one location into the item_retails_location views that onLocationsLoaded has just
     * inflated into locationRootLayout; the content layout is cleared first so its four detail
     * lines are not appended twice.
     */
    private void fillLocationDetail(RetailsLocationEntity.ListBean data) {
        CommonUtils.dpToPx(this, 5.0F);

        MyTextView businessHoursText = findViewById(R.id.tv_item_retails_location_time);
        RetailsLocationAdapter.setTextOrHide(data.getBusinessHours(), businessHoursText);

        MyTextView terminalText = findViewById(R.id.tv_item_retails_location_termanial);
        RetailsLocationAdapter.setTextOrHide(data.getTerminal(), terminalText);

        LinearLayout contentLayout = findViewById(R.id.ll_item_retails_location_content);
        contentLayout.removeAllViews();
        RetailsLocationAdapter.addTextView(this, contentLayout, data.getTravelType());
        RetailsLocationAdapter.addTextView(this, contentLayout, data.getRegion());
        RetailsLocationAdapter.addTextView(this, contentLayout, data.getInspection());
        RetailsLocationAdapter.addTextView(this, contentLayout, data.getNearestGate());

        MyTextView locationGuideText = findViewById(R.id.tv_item_retails_location_viewmore);
        RetailsLocationAdapter.bindLocationGuide(this, data, locationGuideText);
    }

    /**
     * Exactly one location (size is at most 1 inside the non-empty check) gets the single-shop
     * text and an inline detail block; two or more get the all-shop text, and both that case and a
     * null or empty list end in showLocationsToast.
     */
    private void onLocationsLoaded(RetailsLocationEntity data) {
        locationList = data.getList();
        if (CommonUtils.isListNotEmpty(locationList)) {
            if (locationList.size() <= 1) {
                detailsText.setText(LanguageUtils.getString("Retail_detail_redeem_offer_single_shop"));
                RetailsLocationEntity.ListBean location = locationList.get(0);

                getLayoutInflater().inflate(R.layout.item_retails_location, locationRootLayout, true);
                fillLocationDetail(location);
                return;
            } else {
                detailsText.setText(LanguageUtils.getString("Retail_detail_redeem_offer_all_shop"));
            }
        }

        showLocationsToast();
    }
    
    /**
     * Requests the locations for retailCodes, with a cache source that reads and a cache sink that
     * writes the raw response under the same retailCodes key.
     */
    private void loadLocations() {
        Map<String, String> params = new HashMap<>();
        params.put("retailCodes", retailCodes);

        ObservableRequest request = ObservableRequest.from(
                ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.RETAIL_LOCATIONS_URL, params));
        request.setCacheSource(new Supplier<RetailsLocationEntity>() {
            @Override
            public ParaseData<RetailsLocationEntity> get() {
                ParaseData result = new ParaseData<>();
                result.result = CacheStore.getRetailsLocationData(retailCodes);
                return result;
            }
        });
        request.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String response) {
                CacheStore.saveRetailsLocationData(retailCodes, response);
            }
        });
        request.execute(new BaseObserver<RetailsLocationEntity>(this) {
            @Override
            public void onError(String desc) {
                // locationList is only assigned in onLocationsLoaded, so a non-empty list means a
                // detail block or toast is already in locationRootLayout and no second toast is
                // added.
                super.onError(desc);
                // 没有缓存数据时显示提示栏
                if (!CommonUtils.isListNotEmpty(locationList)) {
                    showLocationsToast();
                }
            }

            @Override
            public void onFailed(ParaseData<RetailsLocationEntity> result, String desc) {
                super.onFailed(result, desc);
                // 没有缓存数据时显示提示栏
                if (!CommonUtils.isListNotEmpty(locationList)) {
                    showLocationsToast();
                }
            }

            @Override
            public void onSuccess(RetailsLocationEntity data) {
                onLocationsLoaded(data);
            }
        });
    }

    /**
     * With exactly one location, a root click is ignored because the details are already inline,
     * and redeem or promotion go to openRedeem or, if logged out, to the welcome screen. With no
     * locations or several, every one of these clicks opens the list screen, passing GONE for the
     * root click and INVISIBLE for the others as the fragment's visibility argument.
     */
    private void handleLocationClick(int id) {
        if (CommonUtils.isListNotEmpty(locationList)) {
            if (locationList.size() <= 1) {
                if (id == R.id.rl_retails_location_root) {
                    return;
                }
                if (MyApplication.isLoggedIn()) {
                    RetailsLocationEntity.ListBean location = locationList.get(0);
                    openRedeem(this, retailCodes, retailData, location);
                } else {
                    openWelcome(RetailsDetailsActivity.class.getSimpleName());
                }
                return;
            }
        }

        openRetailsList(id == R.id.rl_retails_location_root ? View.GONE : View.INVISIBLE);
    }

    /**
     * First step of redeeming: calls the pre-redeem endpoint and continues with fetchDiscount only
     * on success, passing retailsId on as the discount code; a failure gets only BaseObserver's
     * own handling.
     */
    public static void openRedeem(final FragmentActivity activity, final String retailsId, final HomeIndexEntity.InnerData retailData, final RetailsLocationEntity.ListBean locationData) {
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .request(ApiUrls.PRE_REDEEM_URL))
                .execute(new BaseObserver<String>(activity) {
                    @Override
                    public void onSuccess(String data) {
                        fetchDiscount(activity, retailsId, retailData, locationData);
                    }
                });
    }

    /**
     * Asks the discount endpoint for type retail and the given code; a network error or a null
     * parsed entity shows the no-internet dialog.
     */
    public static void fetchDiscount(
            final FragmentActivity activity,
            String code,
            final HomeIndexEntity.InnerData retailData,
            final RetailsLocationEntity.ListBean locationData) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "retail");
        params.put("code", code);

        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .requestWithParams(ApiUrls.DISCOUNT_URL, params))
                .execute(new BaseObserver<String>(activity) {
                    @Override
                    public void onError(String desc) {
                        super.onError(desc);
                        DialogHelper.showInternetDialog(activity.getSupportFragmentManager());
                    }

                    @Override
                    public void onSuccess(String response) {

                        // The response is parsed in two steps: first as an envelope to pull out
                        // the data field as a string, then that string into DiscountEntity.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);

                        String dataStr = jsonObject.getString("data");
                        DiscountEntity discountObj = JSON.parseObject(dataStr, DiscountEntity.class);
                        if (discountObj != null) {
                            // When isGoToMemberShip is true the card screen opens instead of
                            // redeeming; otherwise the offer, the chosen location and the discount
                            // go to RetailsRedeemActivity in one bundle.
                            if (discountObj.isGoToMemberShip()) {
                                ActivityNavigator.startActivity(activity, CardActivity.class);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(RetailsRedeemActivity.retailDataKey, retailData);
                                bundle.putSerializable(RetailsRedeemActivity.locationDataKey, locationData);
                                bundle.putSerializable("bundle_voucher_data", discountObj);
                                ActivityNavigator.startActivityWithBundle(activity, RetailsRedeemActivity.class, bundle);
                            }
                        } else {
                            DialogHelper.showInternetDialog(activity.getSupportFragmentManager());
                        }
                    }
                });
    }

    private void showBanner(List<String> banners) {
        try {
            //加载网络图片资源
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View view) {
                    return new BannerImageHolder(view);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner_lounge;
                }
            }, banners);
            // With a single page, auto-turning is stopped and looping turned off, so the one image
            // stays in place.
            if (banners.size() == 1) {
                banner.stopTurning();
                banner.setCanLoop(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs only the two-argument lookup for btn_home, the same lookup initView uses for the
     * views onClick handles.
     */
    private void showHomeButton() {
        findViewById(R.id.btn_home, true);
    }

    /**
     * RetailsListActivity passes this visibility and the offer on to RetailsListFragment under the
     * same argument keys.
     */
    private void openRetailsList(int visibility) {
        Bundle bundle = new Bundle();
        bundle.putInt(RetailsListFragment.argKey, visibility);
        bundle.putSerializable(RetailsListFragment.ARG_RETAILDATA, retailData);

        ActivityNavigator.startActivityWithBundle(this, RetailsListActivity.class, bundle);
    }

    /**
     * Favourite state lives in FavourPrefs keyed by the retail codes: a stored non-empty JSON
     * means favourited and is removed, and otherwise a record with name, empty img, type, language
     * and user id is stored. Both favourite buttons change together so the top bar and the banner
     * row agree. An exception while building the record is printed and leaves the stored state and
     * both buttons unchanged.
     */
    private void toggleFavour() {
        String key = retailData.getRetailCodes();
        String json = FavourPrefs.getFavour(this, key);
        try {
            if (!TextUtils.isEmpty(json)) {
                FavourPrefs.removeFavour(this, key);
                favourButton1.setSelected(false);
                favourButton2.setSelected(false);
            } else {
                JSONObject jsonBuilder = new JSONObject();
                jsonBuilder.put("name", retailData.getRetailName());
                jsonBuilder.put("img", "");
                jsonBuilder.put("type", "retail");
                jsonBuilder.put("lang", ApiUrls.getLanguage());
                jsonBuilder.put("user_id", MyApplication.getUserInfo().getUserId());
                json = jsonBuilder.toString();
                FavourPrefs.putFavour(this, key, json);
                favourButton1.setSelected(true);
                favourButton2.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWelcome(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ActivityNavigator.startActivityWithBundle(this, WelcomeActivity.class, bundle);
    }

    /**
     * Appends the locations toast to locationRootLayout and fills it with the offer's count info;
     * each call inflates another copy, which is why the error callbacks check locationList first.
     */
    private void showLocationsToast() {
        //表明可查找的可用网点数量
        getLayoutInflater().inflate(R.layout.include_retail_locationstoast, locationRootLayout, true);

        TextView locationTips = (MyTextView) findViewById(R.id.tv_available_locations);
        if (retailData != null) {
            locationTips.setText(retailData.getCountInfo());
        }
    }

    /**
     * Banner page that loads each image URL into the item's img view, with retail_default as the
     * placeholder.
     */
    private class BannerImageHolder extends Holder<String> {
        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void updateUI(String data) {
            GlideUtils.loadImage(RetailsDetailsActivity.this, data, imageView, R.drawable.retail_default);
        }
    }
}
