/*
 * Shows one dining venue's detail page, picked by the "id" extra, and wires up its actions. init
 * reads the id and works out pixel sizes, initView binds the views, and initData starts
 * loadDetail. loadDetail's cached or network result goes through showDetail, which fills the
 * banner, info rows, text blocks and the coupon, fast-pay or discount bar. Its success then asks
 * for the sharing summary, which NearbyShareObserver hands back to showNearbyShare. showDetail
 * sets code, resName, diningInfo and imageList, which the review, photo, favourite and discount
 * actions all read, so those actions see null until a detail has loaded.
 */
package com.lantavo.en.visaeurope.activity.dining;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.review.AllPhotosActivity;
import com.lantavo.en.visaeurope.activity.review.PhotoDetailActivity;
import com.lantavo.en.visaeurope.activity.review.ReviewListActivity;
import com.lantavo.en.visaeurope.activity.review.WriteReviewActivity;
import com.lantavo.en.visaeurope.adapter.PhotoAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.net.entity.DiscountEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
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
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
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
import org.json.JSONObject;

public class DiningDetailActivity extends AnimatedBaseActivity {
    /**
     * Pixel sizes converted from dp in init: a 10dp top margin per info row, a 15dp gap after a
     * row icon, and a 35dp start padding for rows without an icon.
     */
    private int rowTopMargin;
    private LinearLayout contentLayout;
    private int drawablePadding;
    private int textStartPadding;
    private RelativeLayout bottomTopLayout;
    private ImageView dividerImage;
    private ObservableScrollView scrollView;
    private ConvenientBanner banner;
    private LinearLayout detailLayout;
    private LinearLayout couponFastpayLayout;
    private LinearLayout couponLayout;
    private LinearLayout fastpayLayout;
    private LinearLayout promotionLayout;
    /**
     * Package-private so CouponCheckObserver can turn its clicks back on when a coupon check ends.
     */
    LinearLayout discountLayout;
    private LinearLayout reviewsLayout;
    private LinearLayout bottomLayout;
    private MyTextView clazzText;
    private MyTextView promotionNewText;
    private RelativeLayout topBar;
    private MyTextView couponText;
    private MyTextView fastpayText;
    private MyTextView discountText;
    private MyTextView fastpayTagText;
    private ImageButton backButton;
    private ImageButton backButton2;
    private ImageButton favour1Button, favour2Button;
    private ImageButton writeReview1Button, writeReview2Button;
    private FrameLayout bottomFrame;
    RelativeLayout overviewFrame;
    private FrameLayout ruleFrame;
    private View ruleView;
    private MyTextView diningNameText;
    private MyTextView promotionTitleText;
    private MyTextView promotionText;
    private MyTextView overviewText;
    private MyTextView readText;
    private MyTextView ruleText;
    /**
     * Starts as "" and is replaced by the "id" extra in init. It is the request parameter, the
     * cache key and the favourite key for this venue.
     */
    private String diningId = "";
    private String resName;
    /**
     * Set by showDetail. The summary request, discount request, review screens and photo screens
     * all send it, so they get null until a detail has loaded.
     */
    private String code;
    private String cityName;
    private String imageUrl;
    private String discountSummary;
    private DiningDetailEntity.DiningInfo diningInfo;
    private List<DiningDetailEntity.ImageInfo> imageList;
    private SwipeRefreshLayout swipeRefresh;
    private int statusBarHeight;
    /**
     * Both are set in init. The fade begins scrollStart pixels down and completes over scrollRange
     * more pixels. scrollRange stays 0 until init runs and is the divisor in onScrollChanged, so
     * no scroll may be handled before init.
     */
    private int scrollStart = 0, scrollRange = 0;
    private RecyclerView photosRecycler;
    //Internet broadcast
    private MyButton noInternetButton;
    /**
     * Set only when a detail load fails while nothing has been shown yet. The next connected bus
     * event clears it and reloads once.
     */
    private boolean reconnectPending;
    private ConnectionChangeReceiver connectivityReceiver;
    private NoInternetView noInternetView;
    // scroll change listener
    private ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean isFirstScroll, boolean dragging) {
            // The top bar's opacity is the distance scrolled past scrollStart, scaled to 0-255
            // over scrollRange with integer division. Example: with scrollStart 483, scrollRange
            // 147 and scrollY 556, the value is (73 * 255) / 147 = 126. Past scrollStart +
            // scrollRange the value goes above 255, which the branch below clamps. Above
            // scrollStart it is negative, but that branch does not use it.
            int alpha = ((scrollY - scrollStart) * 255) / scrollRange;
            // Once the start line is reached, the top bar takes over from the header button row
            // and the first back button.
            if (scrollY >= scrollStart) {
                if (topBar.getVisibility() == View.GONE) topBar.setVisibility(View.VISIBLE);
                if (bottomTopLayout.getVisibility() == View.VISIBLE)
                    bottomTopLayout.setVisibility(View.GONE);
                if (backButton.getVisibility() == View.VISIBLE) backButton.setVisibility(View.GONE);
                // Fully scrolled: an opaque white bar and grey divider, a fully drawn back2 icon,
                // and cleared favour2 and writeReview2 backgrounds.
                if (alpha > 255) {
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topBar.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(255, 204, 204, 204));
                    dividerImage.invalidate();
                    favour2Button.getBackground().setAlpha(0);
                    favour2Button.invalidate();
                    writeReview2Button.getBackground().setAlpha(0);
                    writeReview2Button.invalidate();
                    backButton2.getDrawable().setAlpha(255);
                    backButton2.invalidate();
                } else {
                    // In the fade band the bar, divider and back2 icon gain alpha while the
                    // favour2 and writeReview2 backgrounds lose the same amount. At alpha 126
                    // those backgrounds sit at 129.
                    topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topBar.invalidate();
                    dividerImage.setBackgroundColor(Color.argb(alpha, 204, 204, 204));
                    dividerImage.invalidate();
                    backButton2.getDrawable().setAlpha(alpha);
                    backButton2.invalidate();
                    favour2Button.getBackground().setAlpha(255 - alpha);
                    favour2Button.invalidate();
                    writeReview2Button.getBackground().setAlpha(255 - alpha);
                    writeReview2Button.invalidate();
                }
            } else {
                // Above the start line the header row and first back button return and the top bar
                // is hidden. The favour1 and writeReview1 backgrounds are reset to opaque only on
                // the step that makes the row visible again.
                if (backButton.getVisibility() == View.GONE) backButton.setVisibility(View.VISIBLE);
                if (bottomTopLayout.getVisibility() == View.GONE) {
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    favour1Button.getBackground().setAlpha(255);
                    favour1Button.invalidate();
                    writeReview1Button.getBackground().setAlpha(255);
                    writeReview1Button.invalidate();
                }
                if (topBar.getVisibility() == View.VISIBLE) topBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState state) {

        }

        @Override
        public void onDownMotionEvent() {

        }
    };

    /**
     * Shows the first nearby review, then the photo list.
     */
    void showNearbyShare(JSONObject response) {
        try {
            JSONArray jsonArrayNearbyShare = null;
            // A missing or empty "nearbyShare" array hides the reviews block; otherwise only the
            // first entry is shown.
            if (response.has("nearbyShare")) {
                jsonArrayNearbyShare = response.getJSONArray("nearbyShare");
            }
            if (jsonArrayNearbyShare != null && jsonArrayNearbyShare.length() != 0) {
                reviewsLayout.setVisibility(View.VISIBLE);

                JSONObject share = (JSONObject) jsonArrayNearbyShare.get(0);
                if (share != null) {
                    // Each field falls back to "" when its key is absent, so the views are
                    // overwritten rather than keeping earlier text. The avatar load gets ""
                    // together with the default profile drawable.
                    String head = "";
                    if (share.has("head"))
                        head = share.getString("head");
                    GlideUtils.loadImage(DiningDetailActivity.this, head, (ImageView) findViewById(R.id.imgHeader), R.drawable.icon_default_profile);

                    String user = "";
                    if (share.has("username"))
                        user = share.getString("username");
                    ((TextView) findViewById(R.id.txtUserName)).setText(user);

                    String content = "";
                    if (share.has("content"))
                        content = share.getString("content");
                    ((TextView) findViewById(R.id.txtContent)).setText(content);

                    String time = "";
                    if (share.has("time"))
                        time = share.getString("time");
                    ((TextView) findViewById(R.id.txtDate)).setText(time);
                }

            } else {
                reviewsLayout.setVisibility(View.GONE);
            }
            // Photos are set up whether or not a review exists. A JSON error earlier in this
            // method skips them, since one catch covers both parts.
            setupPhotos(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the page from a loaded detail. A null getDetail hides the detail and bottom layouts
     * and leaves the no-internet view as it was. Any exception is printed and leaves the page
     * filled only up to that point.
     */
    private void showDetail(DiningDetailEntity entity) {
        try {
            diningInfo = entity.getDetail();
            if (diningInfo != null) {
                // Hiding the no-internet view here brings the content back after a retry or
                // reconnect that follows a failed first load.
                noInternetView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // These fields are read later by the favourite, review, photo and discount
                // actions, and by the summary request that loadDetail sends after this method.
                code = diningInfo.getCode();
                resName = diningInfo.getName();
                cityName = diningInfo.getCity();
                imageUrl = diningInfo.getImgUrl();
                imageList = diningInfo.getImagesList();
                setupBanner(imageList);
                diningNameText.setText(resName);
                clazzText.setText(diningInfo.getClazz());

                String time = diningInfo.getBusinesshours();
                String terminal = diningInfo.getTerminal();
                String inspection = diningInfo.getInspection();
                String gate = diningInfo.getBoardinggate();
                String location = diningInfo.getLocation();
                String region = diningInfo.getRegion();
                String type = diningInfo.getType();


                // The rows are cleared first because refresh, retry, reconnect and login all call
                // this again; without it every reload would append a second set.
                contentLayout.removeAllViews();
                // Time and terminal get icon rows, and the other four values are indented plain
                // rows. Each helper skips empty text, so absent fields leave no blank row.
                addInfoRow(time, R.drawable.retail_time);
                addInfoRow(terminal, R.drawable.icon_location);
                addPlainRow(type);
                addPlainRow(region);
                addPlainRow(gate);
                addPlainRow(location);

                String overview = diningInfo.getOverview();
                overviewText = (MyTextView) findViewById(R.id.txt_Overview_Short);
                // Each text block's frame is hidden when ViewUtils.setExpandableText returns true
                // for its text, and shown otherwise. The rule block also hides or shows its
                // divider view with it.
                if (ViewUtils.setExpandableText(this, overviewText, overview)) {
                    overviewFrame.setVisibility(View.GONE);
                } else {
                    overviewFrame.setVisibility(View.VISIBLE);
                }

                String body = diningInfo.getRule();
                if (ViewUtils.setExpandableText(this, ruleText, body)) {
                    ruleFrame.setVisibility(View.GONE);
                    ruleView.setVisibility(View.GONE);
                } else {
                    ruleFrame.setVisibility(View.VISIBLE);
                    ruleView.setVisibility(View.VISIBLE);
                }


                // Concatenation turns each flag into its string form. The tests below compare only
                // against the exact strings "0" and "1", so any other form matches neither.
                String isFreeoffer = diningInfo.getFreeoffer() + "";
                String isFlashsale = diningInfo.getFlashSale() + "";
                String isMeal = diningInfo.getMealCoupon() + "";
                String isFlash = diningInfo.getFlashId() + "";

                // promotion set
                discountSummary = diningInfo.getDiscount();
                String discountNum = diningInfo.getDiscountNum();
                String discount = diningInfo.getFlashDiscount();

                // Visibility changes only in the empty case. The other branch sets the texts and
                // leaves visibility as the layout or an earlier load left it.
                if (TextUtils.isEmpty(discountSummary)) {
                    promotionLayout.setVisibility(View.GONE);
                    promotionNewText.setVisibility(View.GONE);
                } else {
                    promotionTitleText.setText(MyApplication.translate("ResDetail_Promotion_title_PROMOTION"));
                    promotionText.setText(discountSummary);
                    promotionNewText.setText(discountSummary);
                }

                // All three flags "0" hide the bar. Otherwise a flash sale or meal coupon shows
                // the coupon and fast-pay pair, each half by its own flag, and hides the discount
                // button. Only when neither is "1" does a free offer "1" show the discount button.
                // Example: freeoffer 1, flashsale 0, meal 0 shows just the discount button, while
                // freeoffer 1, meal 1, flashsale 0 shows only the coupon half.
                if (isFreeoffer.equals("0") && isFlashsale.equals("0") && isMeal.equals("0")) {
                    bottomFrame.setVisibility(View.GONE);
                } else {
                    bottomFrame.setVisibility(View.VISIBLE);
                    // coupon or fastpay
                    if (isFlashsale.equals("1") || isMeal.equals("1")) {
                        couponFastpayLayout.setVisibility(View.VISIBLE);
                        discountLayout.setVisibility(View.GONE);
                        if (isMeal.equals("1")) {
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        if (isFlashsale.equals("1")) {
                            fastpayLayout.setVisibility(View.VISIBLE);
                            // discountNum holds getDiscountNum; the tag is shown only when it is
                            // non-empty.
                            if (!TextUtils.isEmpty(discountNum)) {
                                fastpayTagText.setText(discountNum);
                                fastpayTagText.setVisibility(View.VISIBLE);
                            } else {
                                fastpayTagText.setVisibility(View.GONE);
                            }
                        } else {
                            fastpayLayout.setVisibility(View.GONE);
                        }
                    } else {
                        couponFastpayLayout.setVisibility(View.GONE);
                        if (isFreeoffer.equals("1"))
                            discountLayout.setVisibility(View.VISIBLE);
                        else discountLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                detailLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row to contentLayout and skips null or empty text. An icon of -1 asks for a row
     * without a drawable.
     */
    private void addInfoRow(String content, int icon) {
        if (!TextUtils.isEmpty(content)) {
            contentLayout.addView(createInfoView(content, icon));
        }
    }

    /**
     * Builds a full-width text row placed rowTopMargin below the previous one. With an icon, the
     * drawable sits at the start with a drawablePadding gap. With -1, the text is padded
     * textStartPadding from the start instead. It returns null for empty text, a case addInfoRow
     * filters out before calling.
     */
    private View createInfoView(String content, int icon) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        MyTextView tv = new MyTextView(this);
        tv.setText(content);
        if (icon != -1) {
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, icon), null, null, null);
            tv.setCompoundDrawablePadding(drawablePadding);
        } else {
            tv.setPaddingRelative(textStartPadding, 0, 0, 0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = rowTopMargin;
        tv.setLayoutParams(params);
        return tv;
    }

    private void showNetworkDialog() {
        // Shown by loadDiscount when there is no network and when the discount request fails.
        DialogHelper.showInternetDialog(getSupportFragmentManager());
    }

    //================================================================================================================

    /**
     * 设置广告栏
     */
    private void setupBanner(List<DiningDetailEntity.ImageInfo> picList) {
        try {
            // A null or empty list becomes a single blank ImageInfo, so the banner still has one
            // page and updateUI loads it with the default dining drawable. A non-null empty list
            // is the same object showDetail keeps in imageList, so imageList then holds that blank
            // entry too.
            if (picList == null) picList = new ArrayList<>();
            if (picList.size() == 0) picList.add(new DiningDetailEntity.ImageInfo());
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_banner_dining;
                }

                @Override
                public Holder createHolder(View p) {
                    return new BannerImageHolder(p);
                }
            }, picList);
            // With one page, auto-turning is stopped and looping is switched off. onResume still
            // calls startTurning afterwards.
            if (picList.size() == 1) {
                banner.stopTurning();
                banner.setCanLoop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner page holder: initView binds the img view of item_banner_dining, and updateUI loads
     * each page's URL into it.
     */
    private class BannerImageHolder extends Holder<DiningDetailEntity.ImageInfo> {
        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void updateUI(DiningDetailEntity.ImageInfo data) {
            String url = data.getUrl();
            // A null or empty URL is passed to the loader as "", with default_dining as the
            // fallback drawable.
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            GlideUtils.loadImage(DiningDetailActivity.this, url, imageView, R.drawable.default_dining);
        }
    }


    /**
     * 设置photos
     */
    private void setupPhotos(JSONObject response) {
        try {
            // Reads the "nearbyShareImg" array and the optional "picContent" object. A missing or
            // empty photo array hides both the photo strip and the more-photos link.
            JSONArray jsonArrayPhotos = null;
            if (response.has("nearbyShareImg")) {
                jsonArrayPhotos = response.getJSONArray("nearbyShareImg");
            }
            JSONObject jsonPicContent = null;
            if (response.has("picContent")) {
                jsonPicContent = response.getJSONObject("picContent");
            }
            MyTextView morePhotosText = (MyTextView) findViewById(R.id.tv_more_photo);
            if (jsonArrayPhotos != null && jsonArrayPhotos.length() != 0) {
                photosRecycler.setVisibility(View.VISIBLE);
                morePhotosText.setVisibility(View.VISIBLE);
                morePhotosText.setText(MyApplication.translate("ResDetail_ViewReview_Title"));
                morePhotosText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAllPhotos();
                    }
                });
                // The adapter gets a plain list of the array's objects; the click handler below
                // sends the original array instead.
                List<JSONObject> photoList = new ArrayList<>();

                for (int i = 0; i < jsonArrayPhotos.length(); i++) {
                    JSONObject item = jsonArrayPhotos.getJSONObject(i);
                    if (item != null)
                        photoList.add(item);
                }

                BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new PhotoAdapter(DiningDetailActivity.this, R.layout.item_img, photoList);

                JSONArray finalJsonArrayPhotos = jsonArrayPhotos;
                JSONObject finalJsonPicContent = jsonPicContent;
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // PhotoDetailActivity gets the clicked position, both JSON values as
                            // strings and codeType "2". When "picContent" was absent, its toString
                            // throws, and the catch prints the error so no screen opens.
                            Bundle b = new Bundle();
                            b.putString("position", position + "");
                            b.putString("nearbyShareImg", finalJsonArrayPhotos.toString() + "");
                            b.putString("picContent", finalJsonPicContent.toString() + "");
                            b.putString("codeType", "2");
                            ActivityNavigator.startActivityWithBundle(DiningDetailActivity.this, PhotoDetailActivity.class, b);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                photosRecycler.setAdapter(adapter);
            } else {
                photosRecycler.setVisibility(View.GONE);
                morePhotosText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load detail info
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", diningId);
        // 网络请求支持缓存
        ObservableRequest observable=ObservableRequest.from(ApiClientFactory.createDefaultService()
                .request(ApiUrls.DINING_DETAIL, params));
        // The cache source wraps the stored detail for diningId in ParaseData, and setPutCache
        // saves the raw response string under the same id. ObservableRequest decides when each of
        // them runs.
        observable.setCacheSource(new Supplier<DiningDetailEntity>() {
            @Override
            public ParaseData<DiningDetailEntity> get() {
                ParaseData<DiningDetailEntity> paraseData = new ParaseData();
                paraseData.result = CacheStore.getRestaurantDetail(diningId);
                return paraseData;
            }
        });
        observable.setPutCache(new StringCallback() {
            @Override
            public void onMessage(String result) {
               CacheStore.saveRestaurantDetail(diningId, result);
            }
        });
        AbsObserver.ObserverOptions options=new AbsObserver.ObserverOptions();
        // This helper shows no dialog code, and its dismiss only stops the pull-to-refresh spinner
        // that setupRefresh starts.
        options.setLoadingHelper(new LoadingDialogHelper(this){
            @Override
            public void showCode(int code) {

            }
            @Override
            public void dismiss() {
                swipeRefresh.setRefreshing(false);
            }
        });

        observable.execute(new BaseObserver<DiningDetailEntity>(this,options) {
            @Override
            public void onError(String error) {
                super.onError(error);
                // Only when no detail has been shown yet does a failure switch to the no-internet
                // view and set reconnectPending. With content already on screen, an error leaves
                // the page as it is.
                if (diningInfo == null) {
                    reconnectPending = true;
                    detailLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                    noInternetButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }

            }
            @Override
            public void onSuccess(DiningDetailEntity entity) {
                // showDetail must run first because it sets code, which the summary request sends.
                showDetail(entity);
                // The review and photo summary (codeType "2", as the review screens opened here).
                Map<String, String> share = new HashMap<>();
                share.put("code", code);
                share.put("codeType", "2");
                // previousResponse is null, so NearbyShareObserver shows every response that
                // parses as JSON. The request runs without the loading indicator.
                ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.SHARING_SUMMARY, share))
                        .execute(new NearbyShareObserver(DiningDetailActivity.this, DiningDetailActivity.this, new AbsObserver.ObserverOptions().setShowLoading(false), null));
            }


        });
    }

    // -----------------------------------
    private void onDiscountClick() {
        // Logged-in users fetch the discount data; everyone else goes to the login guide tagged
        // "DiningDiscount".
        if (MyApplication.isLoggedIn()) {
            loadDiscount();
        } else {
            UserSession.openGuideFrom(this, "DiningDiscount");
        }
    }

    private void addPlainRow(String content) {
        addInfoRow(content, -1);
    }

    /**
     * Opened by CouponCheckObserver when the card list is non-empty. It does nothing until a
     * detail has loaded, and otherwise passes diningInfo as the serializable "data" extra.
     */
    final void openDiscountPage() {
        if (diningInfo == null)
            return;
        Bundle b = new Bundle();
        b.putSerializable("data", diningInfo);

        ActivityNavigator.startActivityWithBundle(this, DiningDiscountActivity.class, b);
    }

    private void openReviews() {
        // The review list and the all-photos screen both get code with codeType "2", the same type
        // the summary request uses.
        Bundle b = new Bundle();
        b.putString("resName", resName);
        b.putString("code", code);
        b.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, ReviewListActivity.class, b);
    }

    private void openAllPhotos() {
        Bundle b = new Bundle();
        b.putString("code", code);
        b.putString("codeType", "2");
        ActivityNavigator.startActivityWithBundle(this, AllPhotosActivity.class, b);
    }

    private void openWriteReview() {
        Bundle b = new Bundle();
        b.putString("resName", resName);
        // WriteReviewActivity gets the venue code under the key "resCode", not "code" as the list
        // screens do.
        b.putString("resCode", code);
        b.putString("codeType", "2");

        ActivityNavigator.startActivityWithBundle(this, WriteReviewActivity.class, b);
    }

    private void setupRefresh() {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);
        // Pull-to-refresh reloads the detail and the favourite state only when online, and stops
        // the spinner at once when offline. When online, the loading helper's dismiss in
        // loadDetail stops it later.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkAvailable(DiningDetailActivity.this)) {
                    swipeRefresh.setRefreshing(true);
                    loadDetail();
                    updateFavouriteState();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void updateFavouriteState() {
        // A non-empty stored string under diningId means the venue is a favourite. Both favourite
        // buttons, in the header row and in the top bar, mirror that state.
        String fav = FavourPrefs.getFavour(this, diningId);
        boolean b = !TextUtils.isEmpty(fav);
        favour1Button.setSelected(b);
        favour2Button.setSelected(b);
    }

    private void loadDiscount() {
        // Without a network, the dialog is shown and no request is made.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            showNetworkDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "restaurant");
        params.put("code", code);
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .request(ApiUrls.DINING_DISCOUNT, params))
                .execute(new BaseObserver<BaseResponseEntity<DiscountEntity>>(this) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        showNetworkDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<DiscountEntity> entity) {
                        // A null data object does nothing. goToMemberShip opens the card screen,
                        // and otherwise the discount details screen is launched with diningInfo
                        // and the returned entity.
                        DiscountEntity discountEntity = entity.getData();
                        if (discountEntity != null) {
                            if (discountEntity.isGoToMemberShip()) {
                                ActivityNavigator.startActivity(DiningDetailActivity.this, CardActivity.class);
                            } else {
                                DiningDiscountDetailsActivity.launch(DiningDetailActivity.this, diningInfo, discountEntity);
                            }
                        }
                    }
                });
    }

    private void registerConnectivityReceiver() {
        // Registered under the tag "DiningDetailActivity", the same tag onDestroy uses to
        // unregister it.
        connectivityReceiver = BroadcastHelper.registerConnectivityReceiver(this, "DiningDetailActivity");
    }
    //================================================================================================================

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_network_dining_detail;
    }

    @Override
    protected void init() {
        super.init();
        // This receiver is replaced in registerConnectivityReceiver by the one
        // BroadcastHelper.registerConnectivityReceiver returns. onDestroy unregisters whichever
        // one is held at that point.
        connectivityReceiver = new ConnectionChangeReceiver();
        textStartPadding = CommonUtils.dpToPx(this, 35.0F);
        drawablePadding = CommonUtils.dpToPx(this, 15.0F);
        rowTopMargin = CommonUtils.dpToPx(this, 10.0F);
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // The scroll thresholds include the status bar height. Example: at 3x density with a 72px
        // status bar, scrollStart = 555 - 72 = 483 and scrollRange = 75 + 72 = 147.
        scrollStart = CommonUtils.dpToPx(this, 185.0F) - statusBarHeight;
        scrollRange = CommonUtils.dpToPx(this, 25.0F) + statusBarHeight;
        try {
            // Without extras, diningId keeps its initial "" and that is what loadDetail sends as
            // "id".
            Bundle b = getIntent().getExtras();
            if (b != null) {
                diningId = b.getString("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        loadDetail();
        updateFavouriteState();
        setupRefresh();
        registerConnectivityReceiver();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar bar = ImmersionBar.with(this);
        // rl_top2 is the top bar that the scroll callback fades in. It is given to ImmersionBar as
        // the title bar, with dark status-bar icons over its white background.
        bar.titleBar(R.id.rl_top2);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    protected void initView() {
        // find views
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        bottomTopLayout = (RelativeLayout) findViewById(R.id.ll_bottom_top);
        dividerImage = (ImageView) findViewById(R.id.imgv_line1);
        // The ids looked up with a second argument of true are exactly the ids that onClick
        // handles.
        writeReview2Button = (ImageButton) findViewById(R.id.btn_write_review2, true);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_restroom);
        banner = (ConvenientBanner) findViewById(R.id.banner_dining);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_Bottom);
        detailLayout = (LinearLayout) findViewById(R.id.ll_Detail);
        couponFastpayLayout = (LinearLayout) findViewById(R.id.ll_Coupon_Fastpay);
        couponLayout = (LinearLayout) findViewById(R.id.ll_Coupon, true);
        fastpayLayout = (LinearLayout) findViewById(R.id.ll_Fastpay, true);
        promotionLayout = (LinearLayout) findViewById(R.id.ll_promotion);
        LinearLayout memberLayout = (LinearLayout) findViewById(R.id.ll_member);
        discountLayout = (LinearLayout) findViewById(R.id.ll_Discount, true);
        reviewsLayout = (LinearLayout) findViewById(R.id.ll_Reviews);
        couponText = (MyTextView) findViewById(R.id.tv_coupon);
        couponText.setText(MyApplication.translate("Restauyrant_UseCoupon_title"));
        fastpayText = (MyTextView) findViewById(R.id.tv_fastpay);
        fastpayText.setText(MyApplication.translate("Restauyrant_Fastpay_title_FastPay"));
        discountText = (MyTextView) findViewById(R.id.tv_discount);
        discountText.setText(MyApplication.translate("retails_redeem_title"));
        fastpayTagText = (MyTextView) findViewById(R.id.tv_fastpay_tag);
        diningNameText = (MyTextView) findViewById(R.id.tv_dining_name);

        promotionTitleText = (MyTextView) findViewById(R.id.tv_title_promotion);
        promotionText = (MyTextView) findViewById(R.id.tv_promotion);
        overviewText = (MyTextView) findViewById(R.id.txt_Overview_Short);
        MyTextView reviewsTitleText = (MyTextView) findViewById(R.id.tv_reviews);
        readText = (MyTextView) findViewById(R.id.tv_read);
        readText.setText(MyApplication.translate("DetailCommit_Read"));
        MyTextView myTextViewReview = (MyTextView) findViewById(R.id.txtUserName);
        MyTextView myTextViewDate = (MyTextView) findViewById(R.id.txtDate);
        MyTextView myTextContent = (MyTextView) findViewById(R.id.txtContent);
        clazzText = (MyTextView) findViewById(R.id.tv_clazz);
        promotionNewText = (MyTextView) findViewById(R.id.tv_promotionnew);
        topBar = (RelativeLayout) findViewById(R.id.rl_top2);
        findViewById(R.id.rel_ReviewNum, true);
        backButton = (ImageButton) findViewById(R.id.btn_back, true);
        // Posted so it runs after the button is attached to the window. It sets the top margin to
        // the status bar height on the button's existing layout params.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                lp.topMargin = statusBarHeight;
            }
        });
        backButton2 = (ImageButton) findViewById(R.id.btn_back2, true);
        favour1Button = (ImageButton) findViewById(R.id.btn_favour1, true);
        favour2Button = (ImageButton) findViewById(R.id.btn_favour2, true);
        writeReview1Button = (ImageButton) findViewById(R.id.btn_write_review1, true);
        bottomFrame = (FrameLayout) findViewById(R.id.frame_bottom);
        overviewFrame = (RelativeLayout) findViewById(R.id.frameOverview);
        photosRecycler = (RecyclerView) findViewById(R.id.rv_Photos);
        // Photos scroll in one horizontal strip.
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // view config
        scrollView.setScrollViewCallbacks(scrollCallbacks);
        // The header row buttons start with opaque backgrounds, the same state the scroll callback
        // restores above the start line.
        favour1Button.getBackground().setAlpha(255);
        favour1Button.invalidate();
        writeReview1Button.getBackground().setAlpha(255);
        writeReview1Button.invalidate();
        ruleView = findViewById(R.id.v_rule);
        ruleFrame = (FrameLayout) findViewById(R.id.frame_rule);
        ruleText = (MyTextView) findViewById(R.id.txt_rule_Short);

        // net configures
        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        // The retry action re-reads the favourite state and reloads the detail.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View v) {
                updateFavouriteState();
                loadDetail();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        noInternetButton = (MyButton) findViewById(R.id.btn_no_internet);
        noInternetButton.setText(MyApplication.translate("Offline_Desc"));
        // The offline button reflects connectivity at creation; onResume and the bus events keep
        // it current afterwards.
        if (NetWorkUtils.isNetworkAvailable(this))
            noInternetButton.setVisibility(View.GONE);
        else noInternetButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_back2:
                finish();
                break;
            // btn_favour1 falls through into the btn_favour2 case when logged in. The login check
            // there runs again before toggleFavourite.
            case R.id.btn_favour1:
                // need to login
                if (!MyApplication.isLoggedIn()) {
                    UserSession.openGuide(this);
                    return;
                }
            case R.id.btn_favour2:
                // need to login
                if (!MyApplication.isLoggedIn()) {
                    UserSession.openGuide(this);
                    return;
                }
                toggleFavourite();
                break;
            case R.id.btn_write_review1:
            case R.id.btn_write_review2:
                openWriteReview();
                break;
            case R.id.ll_Coupon: {
                // need to login
                if (MyApplication.isLoggedIn()) {
                } else {
                    UserSession.openGuideFrom(this, "DiningCoupon");
                }
            }
            break;
            case R.id.ll_Fastpay: {
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    if (MyApplication.isLoggedIn()) {
                    } else {
                        UserSession.openGuideFrom(this, "FastPay");
                    }
                }
            }
            break;
            case R.id.ll_Discount: {
                onDiscountClick();
                break;
            }
            case R.id.rel_ReviewNum:
                openReviews();
                break;
        }
    }

    private void toggleFavourite() {
        // With no stored entry, it saves a JSON snapshot of name, city, image, type "dining",
        // language and user id under diningId and selects both buttons. With an entry, it removes
        // it and deselects them.
        String fav = FavourPrefs.getFavour(this, diningId);
        try {
            if (TextUtils.isEmpty(fav)) {
                String img = "";
                // The image is the first banner image's URL, or imageUrl when the list is null or
                // empty. A null first entry leaves it as "".
                if (imageList != null && imageList.size() > 0) {
                    DiningDetailEntity.ImageInfo info = imageList.get(0);
                    if (info != null) {
                        img = info.getUrl();
                    }
                } else {
                    img = imageUrl;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", resName);
                jsonObject.put("cityName", cityName);
                jsonObject.put("img", img);
                jsonObject.put("type", "dining");
                jsonObject.put("lang", ApiUrls.getLang());
                jsonObject.put("user_id", MyApplication.getUserInfo().getUserId());
                fav = jsonObject.toString();
                FavourPrefs.putFavour(this, diningId, fav);
                favour1Button.setSelected(true);
                favour2Button.setSelected(true);
            } else {
                FavourPrefs.removeFavour(this, diningId);
                favour1Button.setSelected(false);
                favour2Button.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   @Override
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(MsgEvent busMsg) {
       // A disconnect shows the offline button. A reconnect hides it and reloads only when
       // reconnectPending is set, clearing the flag first so the reload happens once. A login
       // success re-reads the favourite state and reloads the detail.
       if (busMsg!=null){
           switch (busMsg.getMsg()){
               case "internet_disconnected": {
                   noInternetButton.setVisibility(View.VISIBLE);
               }
               break;
               case "msg_internet_connected": {
                   if (reconnectPending) {
                       reconnectPending = false;
                       updateFavouriteState();
                       loadDetail();
                   }
                   noInternetButton.setVisibility(View.GONE);
               }
               break;
               case "EVENT_LOGIN_SUCCESS":{
                   Logger.logWarn("DiningDetailActivity","-------->登陆成功");
                   updateFavouriteState();
                   loadDetail();
               } break;
           }
       }

   }
    @Override
    protected void onPause() {
        super.onPause();
        // Banner auto-turning is paused while the activity is not in the foreground.
        banner.stopTurning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-turning restarts with a 5000 ms interval, and the offline button is re-synced
        // because connectivity may have changed while paused.
        banner.startTurning(5000L);
        if (NetWorkUtils.isNetworkAvailable(this))
            noInternetButton.setVisibility(View.GONE);
        else noInternetButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.unregisterReceiver(this, "DiningDetailActivity", connectivityReceiver);
    }

}
