/*
 * Shows a spa's name and discount from the launching intent above a swipeable pager of membership
 * cards, plus a coupon logo for logged-in users. loadCards uses the card in MembershipCardCache
 * when there is one; otherwise it requests the card list, and handleCardListResponse either passes
 * the list to showCards or opens a dialog whose button closes the screen. showCards builds one
 * LantavoCardView page per shown card and offers the first one to the cache when the cache is
 * empty, so later calls to loadCards can skip the request. The no-internet view's retry runs
 * loadCards again, and cards is the list both paths fill before showCards reads it.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.ViewPagerAdapter;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.DragonCardPresent;
import com.lantavo.en.visaeurope.mvp.present.DragonImagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.dialogs.close.AbstractCloseDialog;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpaDiscountActivity extends AnimatedBaseActivity {

    private RelativeLayout contentLayout;

    private NoInternetView noInternetView;

    private String spaName;

    private String spaDiscount;

    private MyTextView titleText;

    private MyTextView serviceText;

    private ImageView logoImage;

    private ViewPager cardPager;

    /**
     * Cards to display. loadCards clears it and handleCardListResponse replaces it wholesale
     * before showCards reads it.
     */
    private List<DragonCardEntity> cards = new ArrayList<>();

    /**
     * Pages handed to the pager adapter; showCards rebuilds it as a new list each time it runs.
     */
    private ArrayList<View> cardViews = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_discount;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Both extras are only used as the title and service texts set in initView.
        spaName = getIntent().getStringExtra("INTENT_SPA_NAME");
        spaDiscount = getIntent().getStringExtra("INTENT_SPA_DISCOUNT");
    }

    @Override
    protected void initView() {
        setTitle("Spa_Discount_NavigationBarTitle");

        contentLayout = findViewById(R.id.rel_Content);

        noInternetView = findViewById(R.id.view_no_internet);
        // A retry runs the whole card load again, including the cache check.
        noInternetView.setClickCallback(view -> loadCards());

        cardPager = findViewById(R.id.viewpager_card);
        titleText = findViewById(R.id.tv_spa_title);
        serviceText = findViewById(R.id.tv_spa_service);
        titleText.setText(spaName);
        serviceText.setText(spaDiscount);

        logoImage = findViewById(R.id.img_logo);

        // The two loads are independent: the cards drive the pager and the no-internet view, while
        // the logo request only fills logoImage.
        loadCards();
        loadCouponLogo();
    }

    private void loadCards() {
        // Cleared first, so a retry that takes the cached path shows that card once, not once per
        // attempt.
        cards.clear();
        DragonCardEntity membershipCard = MembershipCardCache.getMembershipCard();
        // A cached card skips the request, so the user sees exactly one page and the no-internet
        // view cannot appear on this path.
        if (membershipCard != null) {
            cards.add(membershipCard);
            showCards();
        } else {
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setShowLoading(false);
            // No loading indicator is requested. Error handling stays enabled in the base
            // observer, and onError then also shows the no-internet view.
            config.setHandleError(true);
            DragonCardPresent.loadDragonCards(
                    ApiUrls.DRAGON_CARD_LIST,
                    new BaseObserver<DragonCardListEntity>(SpaDiscountActivity.this, config) {
                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            noInternetView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(DragonCardListEntity dragonCardListEntity) {
                            // The parsed argument is not read. The raw result string from the
                            // observer's current parse data is parsed again by
                            // handleCardListResponse, which needs the raw JSON to test which keys
                            // are present.
                            String result = getCurrParaseData().result;
                            noInternetView.setVisibility(View.GONE);
                            handleCardListResponse(result);
                        }
                    },
                    false
            );
        }
    }

    private void loadCouponLogo() {
        // When not logged in, nothing is requested and logoImage keeps whatever the layout gives
        // it.
        if (MyApplication.isLoggedIn()) {
            Map<String, String> paramMap = new HashMap<>();
            // The screen width is sent as a decimal string, e.g. 1080 becomes "1080".
            paramMap.put("screenWidth", ScreenUtils.getScreenWidth(this) + "");
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setShowLoading(false);
            DragonImagePresent.loadDragonImage(
                    ApiUrls.DRAGON_IMAGE,
                    paramMap,
                    new BaseObserver<DragonImageEntity>(SpaDiscountActivity.this, config) {
                        @Override
                        public void onSuccess(DragonImageEntity entity) {
                            String couponLogoUrl = entity.getCouponLogo();
                            GlideUtils.loadImage(
                                    SpaDiscountActivity.this,
                                    couponLogoUrl,
                                    logoImage,
                                    444,
                                    R.drawable.logo_visa_white,
                                    R.drawable.logo_visa_white,
                                    false
                            );
                        }
                    }
            );
        }
    }

    private void showCards() {
        try {
            // The content is revealed and the error view hidden even if no page ends up being
            // built below.
            contentLayout.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardPager.getLayoutParams();
            LinearLayout container = findViewById(R.id.layout_container);
            // forward touches on the surrounding area to the pager
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return cardPager.dispatchTouchEvent(motionEvent);
                }
            });
            getLayoutInflater();
            cardViews = new ArrayList<>();
            // A single card is shown whatever its isSelected value, and it is cached if the cache
            // is empty.
            if (cards.size() == 1) {
                DragonCardEntity card = cards.get(0);
                LantavoCardView lantavoCardView = new LantavoCardView(this);
                lantavoCardView.bindCard(card);
                cardViews.add(lantavoCardView);
                if (MembershipCardCache.getMembershipCard() == null) {
                    MembershipCardCache.saveMembershipCard(cards.get(0));
                }
            } else {
                // With several cards, only those whose isSelected is exactly "1" get a page. For
                // example, flags "0","1","1" give two pages, and the second card is the first one
                // offered to the cache. If no card is selected, the pager is left empty.
                for (int i = 0; i < cards.size(); i++) {
                    DragonCardEntity card = cards.get(i);
                    if ("1".equals(card.getIsSelected())) {
                        LantavoCardView lantavoCardView = new LantavoCardView(this);
                        lantavoCardView.bindCard(card);
                        cardViews.add(lantavoCardView);
                        if (MembershipCardCache.getMembershipCard() == null) {
                            MembershipCardCache.saveMembershipCard(card);
                        }
                    }
                }
            }

            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(cardViews);
            cardPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one attached, so neighbouring
            // cards are not rebuilt while swiping.
            cardPager.setOffscreenPageLimit(3);
            cardPager.setPageMargin(0);
            cardPager.setCurrentItem(0);
            cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Invalidating the container on every scroll step makes it redraw while the
                    // pages move.
                    if (container != null) {
                        container.invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            // Any exception while building the pages is printed, and whatever was set up before it
            // stays in place.
            e.printStackTrace();
        }
    }

    /**
     * The response is parsed twice: fastjson for the fields, org.json to test which keys are
     * present. A null state is handled as a failure, so the needLogin check still runs.
     */
    private void handleCardListResponse(String response) {
        try {
            DragonCardListEntity cardListEntity = JSON.parseObject(response, DragonCardListEntity.class);
            JSONObject jsonObject = new JSONObject(response);
            String state = cardListEntity.getState();
            String note = cardListEntity.getNote();
            AbstractCloseDialog closeDialog;
            // Only state "11" reads the card list; every other state goes to the failure branch.
            if ("11".equals(state)) {
                // Without a list key the method returns with no dialog, and the screen stays as it
                // was.
                if (!jsonObject.has("list")) {
                    return;
                }
                // The field now refers to the parsed list, which may be null or empty.
                cards = cardListEntity.getList();
                if (cards != null && cards.size() != 0) {
                    showCards();
                    return;
                }
                // A null or empty list shows the translated no-binding dialog, and its button
                // closes the screen.
                closeDialog = DialogHelper.showCloseDialogContent(
                        getSupportFragmentManager(),
                        MyApplication.translate("ServerNetWork_UseCoupons_error_NoBinding"),
                        false
                );
                closeDialog.setButtonClickListener(view -> finish());
            } else {
                // needLogin must be present and true; org.json also accepts the string "true".
                // Opening the guide and finishing do not return, so the note check below still
                // runs.
                if (jsonObject.has("needLogin") && jsonObject.getBoolean("needLogin")) {
                    UserSession.openGuide(this);
                    finish();
                }
                // With no note nothing is shown, so a failure without a message leaves the screen
                // unchanged.
                if (TextUtils.isEmpty(note)) {
                    return;
                }
                closeDialog = DialogHelper.showCloseDialogContent(
                        getSupportFragmentManager(),
                        note,
                        false
                );
                closeDialog.setButtonClickListener(view -> finish());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
