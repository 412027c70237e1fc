/*
 * Screen for redeeming a dining discount with a membership card. The DiningInfo from the "data"
 * extra fills the restaurant title and discount text. Each onResume runs loadCards, which takes a
 * cached card or fetches the card list; setupCardPager then builds one page per shown card, and
 * recordCardUsage posts the current card's dragoncode with the dining code. The page on screen
 * picks which card's code is drawn as QR and bar code images, and the window brightness is raised
 * while the screen is open.
 */
package com.lantavo.en.visaeurope.activity.dining;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lantavo.en.visaeurope.net.entity.DiningDetailEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.BarCodeUtil;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.QrCodeUtil;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiningDiscountActivity extends AnimatedBaseActivity {

    /**
     * Assigned in init from the "data" extra; if it is null when initView runs, the first getter
     * there throws and the catch skips all later view setup, including the no-internet retry
     * callback.
     */
    private DiningDetailEntity.DiningInfo diningInfo;

    private MyTextView discountText;
    private Bitmap qrBitmap;
    private ImageView qrCodeView;
    private ImageView barCodeView;
    private ImageView logoView;
    private MyTextView descriptionView;
    /**
     * Sent as the "code" parameter of the usage request in recordCardUsage.
     */
    private String diningCode;
    private MyTextView restaurantTitleView;

    private ViewPager cardPager;
    private LinearLayout.LayoutParams cardLayoutParams;
    /**
     * Pages handed to ViewPagerAdapter; replaced with a new list on each setupCardPager call.
     */
    private ArrayList<View> cardViews = new ArrayList<>();

    /**
     * Card list read by pager position in refreshCardCodes and recordCardUsage; setupCardPager may
     * narrow it to the selected cards, and onDestroy sets it to null, which loadCards handles by
     * creating a new list.
     */
    private List<DragonCardEntity> cards = new ArrayList<>();

    private double screenWidth = 720;

    private RelativeLayout contentLayout;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dining_discount;
    }

    @Override
    protected void init() {
        super.init();
        try {
            // An extra of another type throws ClassCastException here; the catch keeps diningInfo
            // null rather than failing init.
            diningInfo = (DiningDetailEntity.DiningInfo) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Only the coupon logo loads here; cards load from onResume.
        loadCouponLogo();
    }

    @Override
    protected void initView() {
        try {
            String diningName = diningInfo.getName();
            String discount = diningInfo.getDiscount();
            diningCode = diningInfo.getCode();

            TitleBar titleBar = findViewById(R.id.title_bar);
            titleBar.setBackgroundColor(getResources().getColor(R.color.all_tab));

            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_img);
            logoView = findViewById(R.id.img_logo);
            cardPager = findViewById(R.id.viewpager_card);
            descriptionView = findViewById(R.id.txt_desc);
            qrCodeView = findViewById(R.id.img_qr_code);
            barCodeView = findViewById(R.id.img_bar_code);
            discountText = findViewById(R.id.txt_discount);
            restaurantTitleView = findViewById(R.id.txt_title_restaurant);
            contentLayout = findViewById(R.id.rel_Content);
            noInternetView = findViewById(R.id.view_no_internet);
            // Retry from the no-internet view reruns the whole card load, cache check included.
            noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
                @Override
                public void onClickCallback(View view) {
                    loadCards();
                }
            });
            titleBar.setText(LanguageUtils.getString("ServerNetWork_redeemdiscount_btn"));
            String[] texts = {"RestaurantDiscount_tips"};
            LanguageUtils.setTexts(new TextView[]{descriptionView}, texts);

            screenWidth = ScreenUtils.getScreenWidth(this);
            cardLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(this, 4.0F), ScreenUtils.dp2px(this, 4.0F));
            cardLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(this, 5.0F), 0);

            restaurantTitleView.setText(diningName);
            // A null or empty discount is replaced by the translated no-discount text.
            if (TextUtils.isEmpty(discount)) {
                discount = MyApplication.translate("Restaurant_discount_noDiscount");
            }
            discountText.setText(discount);

            setMaxBrightness();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without touching the view for a null or empty code, so any previous bar code stays
     * shown; otherwise encodes a 600×120 bitmap stretched with FIT_XY to fill the view. An
     * encoding error is printed and leaves the view as it was.
     */
    private void setBarCodeImage(String code, ImageView view) {
        try {
            if (code == null) {
                return;
            }
            if (code.equals("") || code.length() < 1) {
                return;
            } else {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageBitmap(BarCodeUtil.encodeBarCode(code, 600, 120));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the codes for the card at position after a 100 ms delay. The Handler binds to the
     * calling thread's looper, so callers must be on a looper thread such as the main thread, and
     * cards is indexed when the delay ends rather than at the call. The same qrcode value feeds
     * both the QR and the bar code.
     */
    private void refreshCardCodes(final int position) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DragonCardEntity cardItem = cards.get(position);
                            setQrCodeImage(cardItem.getQrcode(), qrCodeView);
                            setBarCodeImage(cardItem.getQrcode(), barCodeView);
                        }
                    });
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null and empty checks as setBarCodeImage; encodes a 500×500 QR bitmap.
     */
    private void setQrCodeImage(String code, ImageView view) {
        try {
            if (code == null) {
                return;
            }
            if (code.equals("") || code.length() < 1) {
                return;
            } else {
                view.setImageBitmap(QrCodeUtil.createQrCode(code, 500, 500));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMaxBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Float division gives 230/255 ≈ 0.902 of full brightness, applied to this window only.
        lp.screenBrightness = 230 / 255.0f;
        window.setAttributes(lp);
    }

    /**
     * Rebuilds the card list from scratch on each call, which happens on every resume and every
     * retry. A cached card skips the network: the list becomes that one card and the pager setup
     * and usage request run at once. Otherwise the list request runs without a loading indicator,
     * shows the no-internet view on error and passes the raw response to parseCardList on success.
     */
    private void loadCards() {
        if (cards != null) {
            cards.clear();
        } else {
            cards = new ArrayList<>();
        }
        DragonCardEntity entity = MembershipCardCache.getMembershipCard();
        if (entity != null) {
            cards.add(entity);
            setupCardPager();
            recordCardUsage();
            return;
        }
        String url = ApiUrls.DRAGON_CARD_LIST;
        AbsObserver.ObserverOptions observerOptions = new AbsObserver.ObserverOptions();
        observerOptions.setShowLoading(false);
        observerOptions.setHandleError(true);
        DragonCardPresent.loadDragonCards(url, new BaseObserver<DragonCardListEntity>(this, observerOptions) {
            @Override
            public void onError(String errMsg) {
                noInternetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(DragonCardListEntity data) {
                // The raw response string is parsed again instead of using the typed data
                // argument.
                ParaseData<DragonCardListEntity> parseData = getCurrParaseData();
                parseCardList(parseData.result);
            }
        }, false);
    }

    /**
     * 解析卡片列表
     */
    private void parseCardList(String result) {
        try {
            // Parsed twice: fastjson supplies state, note and list, while org.json only checks
            // whether the "list" and "needLogin" keys exist. Malformed JSON throws and is only
            // printed.
            DragonCardListEntity cardList = JSON.parseObject(result, DragonCardListEntity.class);
            JSONObject jsonObject = new JSONObject(result);
            String state = cardList.getState();
            String note = cardList.getNote();
            // Only state "11" takes the card path; any other state goes to the login and note
            // handling.
            if ("11".equals(state)) {
                // A missing "list" key returns silently, leaving cards as cleared by loadCards and
                // the pager untouched.
                if (!jsonObject.has("list")) {
                    return;
                }
                cards = cardList.getList();
                // An empty or null list shows a dialog, posted to the UI thread, whose close
                // button finishes the activity.
                if (cards == null || cards.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.showCloseDialogContent(getSupportFragmentManager(), MyApplication.translate("ServerNetWork_UseCoupons_error_NoBinding"), false)
                                .setOnCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                        }
                    });
                    return;
                }
                setupCardPager();
                recordCardUsage();
            } else {
                // needLogin true opens the guide and finishes, but the note check below still
                // runs, so a non-empty note still shows its dialog.
                if (jsonObject.has("needLogin")) {
                    if (jsonObject.getBoolean("needLogin")) {
                        UserSession.openGuide(this);
                        finish();
                    }
                }

                // With no note, a non-success state shows nothing.
                if (TextUtils.isEmpty(note)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showCloseDialogContent(getSupportFragmentManager(), note, false)
                            .setOnCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one LantavoCardView page per shown card, binds the pager and draws the codes for
     * the first page.
     */
    private void setupCardPager() {
        try {
            // Reveals the content and hides the no-internet view, which an earlier failed load may
            // have left visible.
            contentLayout.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) cardPager.getLayoutParams();
            final LinearLayout layoutContainer = findViewById(R.id.layout_container);
            // Touches on the outer container are forwarded to the pager, so swipes outside the
            // pager's own bounds still page it.
            layoutContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return cardPager.dispatchTouchEvent(motionEvent);
                }
            });

            getLayoutInflater();
            cardViews = new ArrayList<>();
            // A single card is shown whatever its isSelected value, and is saved to the cache if
            // none is cached yet.
            if (cards.size() == 1) {
                LantavoCardView lantavoCardView = new LantavoCardView(this);
                lantavoCardView.bindCard(cards.get(0));
                cardViews.add(lantavoCardView);
                if (MembershipCardCache.getMembershipCard() == null) {
                    MembershipCardCache.saveMembershipCard(cards.get(0));
                }
            } else {
                // With several cards only those whose isSelected is "1" get a page;
                // saveMembershipCard is called for such a card whenever getMembershipCard returns
                // null at that point.
                List<DragonCardEntity> shownCards = new ArrayList<>();
                for (int index = 0; index < cards.size(); index++) {
                    DragonCardEntity cardItem = cards.get(index);
                    if ("1".equals(cardItem.getIsSelected())) {
                        LantavoCardView lantavoCardView = new LantavoCardView(this);
                        lantavoCardView.bindCard(cardItem);
                        cardViews.add(lantavoCardView);
                        shownCards.add(cardItem);
                        if (MembershipCardCache.getMembershipCard() == null) {
                            MembershipCardCache.saveMembershipCard(cardItem);
                        }
                    }
                }
                // Narrowing cards to the shown ones keeps list index equal to page index: for
                // [A(0), B(1), C(1)] the pages are B and C, and page 1 maps to C. If none is
                // selected, cards keeps every entry while the pager gets no pages.
                if (!shownCards.isEmpty()) {
                    cards = shownCards;
                }
            }
            cardPager.setAdapter(new ViewPagerAdapter(cardViews));
            // Keeps up to three pages on each side of the current one alive.
            cardPager.setOffscreenPageLimit(3);
            cardPager.setPageMargin(0);
            cardPager.setCurrentItem(0);
            // The page listener is added after this, so the first page's codes are drawn
            // explicitly.
            refreshCardCodes(0);
            cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (layoutContainer != null) {
                        // Invalidates the container on each scroll step so it repaints while the
                        // pager moves.
                        layoutContainer.invalidate();
                    }
                }

                @Override
                public void onPageSelected(final int position) {
                    // Each newly selected page redraws its card's codes after the 100 ms delay.
                    refreshCardCodes(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one usage record for the card on the current pager page, page 0 right after
     * setupCardPager, with its dragoncode and diningCode; no loading indicator is shown and the
     * response is ignored. It runs after every successful card load, so each resume that loads
     * cards sends one request.
     */
    private void recordCardUsage() {
        try {
            int position = cardPager.getCurrentItem();
            DragonCardEntity cardItem = cards.get(position);
            Map<String, String> options = new HashMap<>();
            options.put("dragoncode", cardItem.getDragoncode());
            options.put("code", diningCode);
            ObservableRequest observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService()
                    .request(ApiUrls.DINING_DISCOUNT_USE, options));
            AbsObserver.ObserverOptions observerOptions = new AbsObserver.ObserverOptions();
            observerOptions.setShowLoading(false);
            observableRequest.execute(new BaseObserver<String>(this, observerOptions) {
                @Override
                public void onSuccess(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by DiningDiscountActivityTracer so the superclass onCreate runs inside the timed
     * span.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * 加载优惠卷Logo
     */
    public void loadCouponLogo() {
        // Logged-out users skip the request, so the logo keeps its layout default.
        if (!MyApplication.isLoggedIn()) {
            return;
        }

        Map<String, String> options = new HashMap<>();
        options.put("screenWidth", ScreenUtils.getScreenWidth(this) + "");

        DragonImagePresent.loadDragonImage(ApiUrls.DRAGON_IMAGE, options, new BaseObserver<DragonImageEntity>(this) {
            @Override
            public void onSuccess(DragonImageEntity data) {
                // Crop-loads the returned coupon logo, passing my_card_logo as the default
                // drawable.
                GlideUtils.loadImageCrop(DiningDiscountActivity.this, data.getCouponLogo(), logoView, R.drawable.my_card_logo);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Delegates creation to the tracer, which calls onCreate$___twin___ and logs the time
        // taken and the intent extras.
        DiningDiscountActivityTracer.traceOnCreate(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cards reload on every resume, so returning to the screen refreshes the pager and records
        // usage again.
        loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The decoded QR resource bitmap is recycled and then nulled, so the null check skips
            // it on any later pass.
            if (qrBitmap != null) {
                qrBitmap.recycle();
                qrBitmap = null;
            }
            if (cards != null) {
                cards.clear();
                cards = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
