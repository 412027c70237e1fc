/*
 * Builds the account tab. It shows a header with the signed-in user's name, email and avatar, or a
 * sign-up button, above a menu of profile rows inflated asynchronously from a separate layout.
 * initViews binds the header at once, then inflates the menu stub off the main thread. Only after
 * that callback binds the menu views does refreshViews run to load the logo, set row visibility
 * and show the voucher and notification counts. Clicks route through onClick to open* helpers,
 * most of which check MyApplication.isLoggedIn and send logged-out users to the guide screen
 * through openLogin. Avatar changes flow from pickAvatar through onActivityResult to uploadAvatar,
 * and logout goes through a confirm dialog that clears the session and re-runs both refresh paths.
 */
package com.lantavo.en.visaeurope.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.card.CardAddVisitActivity;
import com.lantavo.en.visaeurope.activity.common.NoInternetActivity;
import com.lantavo.en.visaeurope.activity.order.MyOrderHistoryActivity;
import com.lantavo.en.visaeurope.activity.payment.MyPaymentCardsActivity;
import com.lantavo.en.visaeurope.activity.profile.AboutActivity;
import com.lantavo.en.visaeurope.activity.profile.FAQsActivity;
import com.lantavo.en.visaeurope.activity.profile.FavourActivity;
import com.lantavo.en.visaeurope.activity.profile.HotLineActivity;
import com.lantavo.en.visaeurope.activity.profile.NotificationsActivity;
import com.lantavo.en.visaeurope.activity.profile.OfflineDownloadActivity;
import com.lantavo.en.visaeurope.activity.profile.UsageActivity;
import com.lantavo.en.visaeurope.activity.user.PasswordChangeActivity;
import com.lantavo.en.visaeurope.activity.vces.VcesCreditCardActivity;
import com.lantavo.en.visaeurope.activity.voucher.VoucherUtil;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.cache.BootUpCache;
import com.lantavo.en.visaeurope.cache.VoucherCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.mvp.present.DragonImagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.BootUpEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingItemEntity;
import com.lantavo.en.visaeurope.net.entity.LanguageSettingListEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.en.visaeurope.ui.dialog.LanguageDialog;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.modules.boxing.ui.BoxingActivity;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import com.gyf.immersionbar.ImmersionBar;

import com.bilibili.boxing.Boxing;

import app.net.callback.StringCallback;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MenuMeFragment extends BaseRetailFragment {
    /**
     * Assigned only inside the stub inflation callback. initBackButton dereferences it, so that
     * method may run only after the stub views are bound.
     */
    private ImageView logoImage = null;
    private ScrollView mainScrollView;
    private LinearLayout mainLayout;
    private ImageView headImage;
    private MyTextView usernameText;
    private MyTextView emailText;
    private LinearLayout userInfoLayout;
    private Button signUpButton;
    /**
     * Null until the stub finishes inflating. initViews checks it to decide between inflating the
     * stub or only refreshing a menu that was already bound on an earlier pass.
     */
    private View profileStubView;
    private LinearLayout logoutLayout;
    private RelativeLayout changePwdLayout;
    private RelativeLayout vcesLayout;
    private MyTextView favouritesText;
    private MyTextView orderHistoryText;
    private MyTextView visitedPlaceText;
    private MyTextView changePwdText;
    private MyTextView languageText;
    private MyTextView faqsText;
    private MyTextView hotLineText;
    private MyTextView aboutText;
    private MyTextView purchaseMembershipText;
    private MyTextView downloadPackText;
    private MyTextView logoutText;
    private MyTextView membershipText;
    private MyTextView paymentCardText;
    private MyTextView notificationsDotText;
    private MyTextView voucherDotText;
    private ImageView pwdImage;
    /**
     * Last unread count computed by refreshNotificationDot. It is zero when logged out or when the
     * session holds no unread value.
     */
    private int notificationCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();

    }

    @Override
    protected void initViews() {
        // Header views belong to fragment_me itself, so they can be bound here right away;
        // refreshUserInfo below needs only these, not the stub rows.
        mainScrollView = findViewById2(R.id.scrollView_Me);
        mainLayout = findViewById2(R.id.layout_main);
        headImage = findViewById2(R.id.iv_head);
        usernameText = findViewById2(R.id.tv_username);
        emailText = findViewById2(R.id.tv_email);
        userInfoLayout = findViewById2(R.id.ll_UserInfo);
        signUpButton = findViewById2(R.id.btn_Sign_Up);
        // The label comes from MyApplication.translate with a key rather than from a string
        // resource.
        signUpButton.setText(MyApplication.translate("UserCenter_SignUpBTtn"));
        signUpButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        refreshUserInfo();

        if (profileStubView == null) {
            // AsyncLayoutInflater inflates without attaching to the parent and delivers the
            // callback on the main thread. The callback therefore adds the view to mainLayout
            // itself before looking up any of the stub's rows.
            new androidx.asynclayoutinflater.view.AsyncLayoutInflater(activity)
                    .inflate(R.layout.stub_profile, mainLayout, (view, index, group) -> {
                        profileStubView = view;
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The added view is constrained to sit below layout_title.
                        params.topToBottom = R.id.layout_title;
                        mainLayout.addView(view, params);
                        // Every lookup from here on targets views inside the newly added stub,
                        // which is why these fields cannot be bound earlier in initViews.
                        logoutLayout = findViewById2(R.id.ll_Logout);
                        // Most ids passed here have a matching case in onClick. changePwdLayout
                        // keeps the returned view so refreshMenuVisibility can toggle that row.
                        findAndBindClick(R.id.ll_memberships, true);
                        findAndBindClick(R.id.ll_payment_cards, true);
                        findAndBindClick(R.id.rel_My_Favourites, true);
                        findAndBindClick(R.id.rel_My_Order_History, true);
                        findAndBindClick(R.id.rel_My_Visited_Place, true);
                        changePwdLayout = findAndBindClick(R.id.rel_Change_Pwd, true);
                        findAndBindClick(R.id.rel_Language, true);
                        findAndBindClick(R.id.rel_FAQs, true);
                        findAndBindClick(R.id.rel_HotLine, true);
                        findAndBindClick(R.id.rel_About, true);
                        findAndBindClick(R.id.rel_Purchase_Membership, true);
                        findAndBindClick(R.id.rel_Download_Pack, true);
                        findAndBindClick(R.id.rel_Log_Out, true);
                        findAndBindClick(R.id.rl_notifications, true);
                        findAndBindClick(R.id.rl_vouchers, true);
                        findAndBindClick(R.id.rel_vces, true);
                        // rel_vces is fetched again into vcesLayout because refreshMenuVisibility
                        // shows or hides it according to redeem access.
                        vcesLayout = findViewById2(R.id.rel_vces);
                        findAndBindClick(R.id.rel_Top_Up, true);
                        favouritesText = findViewById2(R.id.tv_My_Favourites);
                        orderHistoryText = findViewById2(R.id.tv_My_Order_History);
                        visitedPlaceText = findViewById2(R.id.tv_My_Visited_Place);
                        changePwdText = findViewById2(R.id.tv_Change_Pwd);
                        languageText = findViewById2(R.id.tv_Language);
                        faqsText = findViewById2(R.id.tv_FAQs);
                        hotLineText = findViewById2(R.id.tv_HotLine);
                        aboutText = findViewById2(R.id.tv_About);
                        purchaseMembershipText = findViewById2(R.id.tv_Purchase_Membership);
                        downloadPackText = findViewById2(R.id.tv_Download_Pack);
                        logoutText = findViewById2(R.id.tv_Log_Out);
                        logoImage = findViewById2(R.id.imageView);
                        pwdImage = findViewById2(R.id.img_pwd);
                        membershipText = findViewById2(R.id.tv_membership);
                        paymentCardText = findViewById2(R.id.tv_payment_card);
                        // Kept local because it only needs its translated label; the voucher count
                        // itself goes into voucherDotText.
                        MyTextView voucherText = findViewById2(R.id.tv_voucher);
                        notificationsDotText = findViewById2(R.id.tv_notifications_dot);
                        voucherDotText = findViewById2(R.id.tv_voucher_dot);

                        // The two arrays are paired by index, so the i-th view receives the text
                        // for the i-th key. Both hold 15 entries, and adding a row means inserting
                        // into both at the same position.
                        LanguageUtils.setTexts(new TextView[]{
                                membershipText,
                                paymentCardText,
                                favouritesText,
                                orderHistoryText,
                                visitedPlaceText,
                                changePwdText,
                                languageText,
                                faqsText,
                                hotLineText,
                                aboutText,
                                purchaseMembershipText,
                                downloadPackText,
                                logoutText,
                                notificationsDotText,
                                voucherText
                        }, new String[]{
                                "v3_userCenter_myCard",
                                "v3_userCenter_myPayment",
                                "v3_userCenter_myFavourites",
                                "v3_userCenter_myOrderHistory",
                                "v3_userCenter_myVisitedPlaces",
                                "v3_userCenter_changePassword",
                                "HomePage_Language",
                                "v3_userCenter_Faqs",
                                "v3_userCenter_hotline",
                                "v3_userCenter_About",
                                "v3_userCenter_perchaseMembership",
                                "v3_userCenter_DownloadOfflinePack",
                                "UserCenter_Logout_Confirm_BtnV3.0",
                                "V2.4_userCenter_Notifications",
                                "V2.4_userCenter__Vouchers"
                        });
                        // Runs last so the logo, row visibility and count badges are applied only
                        // after every menu field above has been assigned.
                        refreshViews();
                    });
        } else {
            // Reached when the stub was inflated on an earlier pass, so the menu fields are
            // already bound and only their state needs refreshing.
            refreshViews();
        }
    }

    /**
     * Each step reads menu fields from the stub, so this must only be called once the stub views
     * are bound. It is also called after logout so the menu reflects the logged-out state.
     */
    private void refreshViews() {
        initBackButton();
        refreshMenuVisibility();
        updateVoucherCount();
        refreshNotificationDot();
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        // Switches the status bar to dark icons and text while this fragment is shown.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logWarn(MenuMeFragment.class.getSimpleName(), "--------->onActivityResult");
        // 173 is the request code used when starting the avatar picker
        if (resultCode == Activity.RESULT_OK && requestCode == 173) {
            try {
                // Only the first selected item is used; the picker is started in single-image
                // mode.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (!CollectionUtils2.isEmpty(medias)) {
                    BaseMedia media = medias.get(0);
                    if (media instanceof ImageMedia) {
                        // Upload happens only when compression reports success; on failure nothing
                        // is sent and no message appears. Exif data is stripped from the
                        // compressed copy, and that compressed path, not the original file, is
                        // uploaded.
                        if (((ImageMedia) media).compress(new com.bilibili.boxing.utils.ImageCompressor(activity))) {
                            ((ImageMedia) media).removeExif();
                            uploadAvatar(((ImageMedia) media).getCompressPath());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or compressing the result is swallowed, which leaves
                // the avatar unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id for both the header views, which register this fragment directly,
        // and the stub rows. Ids without a case, such as rel_Purchase_Membership, reach default
        // and do nothing.
        switch (v.getId()) {
            case R.id.btn_Sign_Up:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->btn_Sign_Up");
                // An empty string passes no destination tag to the guide screen, unlike calls such
                // as openLogin("Vouchers").
                openLogin("");
                break;
            case R.id.iv_head:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->iv_head");
                // Network is checked before login state, so a logged-out user without a connection
                // sees the no-internet screen rather than the guide.
                if (NetWorkUtils.isNetworkAvailable(getActivity())) {
                    if (MyApplication.isLoggedIn()) {
                        pickAvatar();
                    } else {
                        openLogin("");
                    }
                } else {
                    openNoInternet("");
                }
                break;
            case R.id.ll_memberships:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->ll_memberships");
                openCards();
                break;
            case R.id.ll_payment_cards:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->ll_payment_cards");
                openPaymentCards();
                break;
            case R.id.rel_My_Favourites:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_My_Favourites");
                openFavourites();
                break;
            case R.id.rel_My_Order_History:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_My_Order_History");
                openOrderHistory();
                break;
            case R.id.rel_My_Visited_Place:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_My_Visited_Place");
                openVisitedPlaces();
                break;
            case R.id.rel_Change_Pwd:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_Change_Pwd");
                openChangePassword();
                break;
            case R.id.rel_Language:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_Language");
                checkLanguageSettings();
                break;
            case R.id.rel_FAQs:
                openFaqs();
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_FAQs");
                break;
            case R.id.rel_HotLine:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_HotLine");
                openHotLine();
                break;
            case R.id.rel_About:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_About");
                openAbout();
                break;
            case R.id.rel_Download_Pack:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_Download_Pack");
                openOfflineDownload();
                break;
            case R.id.rel_Log_Out:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_Log_Out");
                showLogoutDialog();
                break;
            case R.id.rel_Top_Up:
                Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->rel_Top_Up");
                openTopUp();
                break;
            case R.id.rl_notifications:
                openNotifications();
                break;
            case R.id.rl_vouchers:
                openVouchers();
                break;
            case R.id.rel_vces:
                openVces();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        super.onEventMainThread(event);
        String msg = event.getMsg();
        switch (msg) {
            // The event object is cast to Integer and unboxed, so a sender of this message must
            // attach a non-null Integer count. updateVoucherDot then does nothing if the menu has
            // not been inflated yet.
            case "msg_voucher_updated":
                updateVoucherDot((Integer) event.getObj());
                break;
            default:
                break;
        }
    }

    /**
     * 获取登录的用户自定义logo
     */
    public void initBackButton() {
        Logger.logWarn(MenuMeFragment.class.getSimpleName(), "------>getLogo");
        // Logged-out users always get the bundled logo, and no request is made.
        if (!MyApplication.isLoggedIn()) {
            logoImage.setImageResource(R.drawable.profile_logo_lantavo);
        } else {
            // Screen width is sent as a decimal string; for example, a width of 1080 is sent as
            // "1080".
            Map<String, String> params = new HashMap<>();
            params.put("screenWidth", "" + ScreenUtils.getScreenWidth(activity));
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            // With the loading indicator turned off, the logo updates quietly when the response
            // arrives.
            config.setShowLoading(false);
            DragonImagePresent.loadDragonImage(ApiUrls.USER_LOGO, params, new BaseObserver<DragonImageEntity>(activity, config) {
                @Override
                public void onSuccess(DragonImageEntity backLogoEntity) {
                    // The bundled logo drawable is passed as the default image for this load.
                    GlideUtils.loadImageCrop(getmContext(), backLogoEntity.getUserLogo(), logoImage, R.drawable.profile_logo_lantavo);
                }
            });
        }
    }

    public void updateVoucherCount() {
        // The dot appears only for a logged-in user and only while VoucherCache's flag is set.
        // openVouchers clears that flag, so after the voucher list is opened the dot stays hidden
        // on later refreshes until the flag is set again.
        if (MyApplication.isLoggedIn() && VoucherCache.isShowVoucherDot()) {
            // The count is summed from cached vouchers by VoucherUtil; no network call is made
            // here.
            int voucherNum = VoucherUtil.sumVoucherNum(VoucherCache.getVoucher());
            Logger.logWarn(MenuMeFragment.class.getSimpleName(), "缓存现金券数量 -->" + voucherNum);
            updateVoucherDot(voucherNum);
        } else {
            voucherDotText.setVisibility(View.GONE);
        }
    }

    public void refreshMenuVisibility() {
        if (MyApplication.isLoggedIn()) {
            logoutLayout.setVisibility(View.VISIBLE);
            changePwdLayout.setVisibility(View.VISIBLE);
            pwdImage.setVisibility(View.VISIBLE);
            // Redeem access comes from cached boot-up data for the current agent id. If no entry
            // is cached, vcesLayout keeps whatever visibility it already had.
            BootUpEntity bootUpEntity = BootUpCache.getBootUpEntity(DragonUserUtils.getAgentId());
            if (bootUpEntity != null) {
                if (bootUpEntity.isRedeemAccess()) {
                    vcesLayout.setVisibility(View.VISIBLE);
                } else {
                    vcesLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // The logged-out branch hides every account-only row and the voucher dot, regardless
            // of any cached data.
            vcesLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            changePwdLayout.setVisibility(View.GONE);
            pwdImage.setVisibility(View.GONE);
            voucherDotText.setVisibility(View.GONE);
        }
    }

    public void refreshNotificationDot() {
        String unReadNum = UserSession.getUserInfo().getUnReadNum();
        // Example: logged in with "3" gives 3, while logged out, or an empty or null string, gives
        // 0. When logged in, the stored string must be a plain integer for parseInt.
        notificationCount = MyApplication.isLoggedIn() && !TextUtils.isEmpty(unReadNum) ? Integer.parseInt(unReadNum) : 0;
        // This is null while the stub is still inflating; the count is stored in notificationCount
        // either way.
        if (notificationsDotText != null) {
            if (notificationCount > 0) {
                notificationsDotText.setVisibility(View.VISIBLE);
                setNotificationCount(notificationCount);
            } else {
                notificationsDotText.setVisibility(View.GONE);
            }
        }
    }

    private void setNotificationCount(int count) {
        // Counts below 10 use size 10 and larger counts use size 8; for example, 7 is drawn at 10
        // and 12 at 8.
        notificationsDotText.setTextSize(count < 10 ? 10 : 8);
        notificationsDotText.setText("" + count);
    }

    private void openNotifications() {
        // Network is checked first, then login. A logged-out user goes to the guide with the
        // "Notifications" tag.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            if (MyApplication.isLoggedIn()) {
                ActivityNavigator.startActivity(activity, NotificationsActivity.class);
            } else {
                openLogin("Notifications");
            }
        } else {
            openNoInternet("");
        }
    }

    /**
     * The title is placed in the bundle under "title"; every caller in this class passes an empty
     * string.
     */
    private void openNoInternet(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(getActivity(), NoInternetActivity.class, bundle);
    }

    private void openVouchers() {
        if (MyApplication.isLoggedIn()) {
            // The dot is hidden and the cache flag cleared together, because updateVoucherCount
            // checks that same flag on the next refresh and would otherwise show the dot again.
            voucherDotText.setVisibility(View.GONE);
            VoucherCache.setShowVoucherDot(false);
            ActivityNavigator.startActivity(activity, VouchersActivity.class);
        } else {
            openLogin("Vouchers");
        }
    }

    private void openLogin(String isTransmission) {
        // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK are passed together. When set on an
        // Intent, this pair clears the existing task before the target starts. The string is
        // forwarded unchanged as a destination tag.
        UserSession.startGuideActivity(getActivity(), isTransmission, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private void updateVoucherDot(int voucherNum) {
        // This is null before the stub inflates, so an early voucher event is dropped.
        // updateVoucherCount later shows the cached count once refreshViews runs.
        if (voucherDotText == null) {
            return;
        }

        // Zero or negative counts hide the badge.
        if (voucherNum > 0) {
            voucherDotText.setVisibility(View.VISIBLE);
            setVoucherCount(voucherNum);
        } else {
            voucherDotText.setVisibility(View.GONE);
        }
    }

    private void setVoucherCount(int count) {
        // Uses the same size rule as setNotificationCount: single digits at 10, larger counts at
        // 8.
        voucherDotText.setTextSize(count < 10 ? 10 : 8);
        voucherDotText.setText("" + count);
    }

    private void openVces() {
        // The login check is made here even though the row is also hidden when logged out.
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(activity, VcesCreditCardActivity.class);
        } else {
            openLogin("Vces");
        }
    }

    private void openTopUp() {
        if (MyApplication.isLoggedIn()) {
            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            config.setShowLoading(false);
            config.setCancelable(true);
            // Fetches the card list before navigating, with no loading indicator and a cancellable
            // request, because the top-up screen is opened with a card passed to it.
            ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.CARD_LIST))
                    .execute(new BaseObserver<DragonCardListEntity>(activity, config) {
                        @Override
                        public void onSuccess(DragonCardListEntity cardListEntity) {
                            try {
                                String state = cardListEntity.getState();
                                String note = cardListEntity.getNote();
                                boolean needLogin = cardListEntity.isNeedLogin();
                                // Only state "11" counts as success. The first card is passed as
                                // the serializable "cardInfo" extra, and a null or empty list does
                                // nothing and shows no message.
                                if (state.equals("11")) {
                                    List<DragonCardEntity> list = cardListEntity.getList();
                                    if (list != null && list.size() != 0) {
                                        DragonCardEntity cardEntity = list.get(0);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("cardInfo", cardEntity);
                                        ActivityNavigator.startActivityWithBundle(getActivity(), CardAddVisitActivity.class, bundle);
                                    }
                                } else {
                                    // For any other state, needLogin and a non-empty note are
                                    // handled independently, so the user may both be sent to login
                                    // and see the note as a toast.
                                    if (needLogin) {
                                        openLogin("needLogin");
                                    }
                                    if (!TextUtils.isEmpty(note)) {
                                        ToastUtils.show(note);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in this handling is swallowed, and the tap then
                                // has no visible effect.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Unlike several other rows, no destination tag is passed here.
            openLogin("");
        }
    }

    private void openPaymentCards() {
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(activity, MyPaymentCardsActivity.class);
        } else {
            openLogin("MyPaymentCards");
        }
    }

    private void openVisitedPlaces() {
        if (MyApplication.isLoggedIn()) {
            // The visited-places row opens UsageActivity.
            ActivityNavigator.startActivity(getActivity(), UsageActivity.class);
        } else {
            openLogin("");
        }
    }

    private void openGuide() {
        // Called only from the logout confirmation, and unlike openLogin it passes no task flags
        // or tag.
        ActivityNavigator.startActivity(getActivity(), GuideActivity.class);
    }

    private void openOrderHistory() {
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), MyOrderHistoryActivity.class);
        } else {
            openLogin("");
        }
    }

    private void openFavourites() {
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), FavourActivity.class);
        } else {
            openLogin("");
        }
    }

    private void openCards() {
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), CardActivity.class);
        } else {
            openLogin("UseCard");
        }
    }

    private void refreshUserInfo() {
        // The click listener is set again on every call, including the call made after logout.
        signUpButton.setOnClickListener(this);
        if (UserSession.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            signUpButton.setVisibility(View.GONE);

            usernameText.setVisibility(View.VISIBLE);
            UserInfo userInfo = UserSession.getUserInfo();
            String firstName = userInfo.getFirstName();
            String lastName = userInfo.getLastName();
            // Example: "Ann" and "Lee" give "Ann Lee". If either part is empty, the real name is
            // used instead, so a user with only "Ann" set gets getRealName.
            String name = null;
            if (!TextUtils.isEmpty(firstName)
                    && !TextUtils.isEmpty(lastName)) {
                name = firstName + " " + lastName;
            }
            if (TextUtils.isEmpty(name)) {
                name = userInfo.getRealName();
            }
            usernameText.setText(name);
            String email = userInfo.getEmail();
            // The email row is hidden rather than left blank when no email is stored.
            if (TextUtils.isEmpty(email)) {
                emailText.setVisibility(View.GONE);
            } else {
                emailText.setText(email);
                emailText.setVisibility(View.VISIBLE);
            }
            // The default profile icon is passed as the fallback image for the head URL.
            GlideUtils.loadImage(getContext(), userInfo.getHead(), headImage, R.drawable.icon_default_profile, false);
        } else {
            // Logged out, the header shows only the sign-up button.
            userInfoLayout.setVisibility(View.GONE);
            signUpButton.setVisibility(View.VISIBLE);

            usernameText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
        }
    }

    private void pickAvatar() {
        // Single-image mode, with a camera entry and a placeholder image for media items in the
        // grid.
        Boxing config = Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.ic_boxing_camera_white)
                .withMediaPlaceHolderRes(R.drawable.empty_img));
        config.withIntent(activity, BoxingActivity.class);
        // Started from the fragment with code 173, so the picker's result is delivered to this
        // fragment's onActivityResult.
        config.start(this, 173);
    }

    private void uploadAvatar(String path) {
        // Builds a multipart/form-data body with one file part named "imgFile", using the file's
        // own name as the filename.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(path);
        builder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().upload(ApiUrls.UPLOAD_HEAD, builder.build()));
        // This message callback calls Update.updateUserInfoDefault, separately from the onSuccess
        // handling below.
        request.setMessageCallback(new StringCallback<String>() {

            @Override
            public void onMessage(String response) {
                Update.updateUserInfoDefault();
            }
        });
        request.execute(new BaseObserver<String>(activity) {
            @Override
            public void onSuccess(String response) {
                try {
                    // The response must be a JSON object with string fields "imgUrl" and "note".
                    // If "imgUrl" is missing, getString throws and nothing changes. If only "note"
                    // is missing, the new avatar is already shown but no dialog appears.
                    JSONObject jsonObject = new JSONObject(response);
                    String imgUrl = jsonObject.getString("imgUrl");
                    GlideUtils.loadImageCrop(getmContext(), imgUrl, headImage, R.drawable.user_head_default);
                    DialogHelper.showBottomDialog(getChildFragmentManager(), jsonObject.getString("note"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Logger.logWarn(MenuMeFragment.class.getSimpleName(), "-------->path = " + path);
    }

    private void showLogoutDialog() {
        DialogCommon.newInstance()
                .setOnViewCreateListener(new EuropeViewCreateListener() {
                    @Override
                    public void onViewCreated(@Nullable Window window, View view, TextView tvTitle, TextView tvMessage, Button btnLeft, Button btnRight, ConstraintLayout layout) {
                        super.onViewCreated(window, view, tvTitle, tvMessage, btnLeft, btnRight, layout);
                        tvTitle.setVisibility(View.GONE);
                        // 30 dp is converted to pixels for this device and applied on all four
                        // sides.
                        int padding = ScreenUtils.dp2px(view.getContext(), 30);
                        layout.setPadding(padding, padding, padding, padding);
                        tvMessage.setText(LanguageUtils.getString("UserCenter_Logout_question"));
                        btnLeft.setText(LanguageUtils.getString("UserCenter_Logout_Cancel_BtnV3.0"));
                        btnRight.setText(LanguageUtils.getString("UserCenter_Logout_Confirm_BtnV3.0"));
                    }
                })
                .setOnActionListener(((dialog, action) -> {
                    // The dialog is dismissed for every action, but only the confirm action logs
                    // out.
                    dialog.dismiss();
                    // 407 is the confirm action
                    if (action == 407) {
                        voucherDotText.setVisibility(View.GONE);
                        // The session is cleared first so that refreshUserInfo and refreshViews
                        // take their logged-out branches: sign-up button, bundled logo and account
                        // rows hidden. Then the view scrolls near the top and the guide opens.
                        UserSession.logout();
                        refreshUserInfo();
                        refreshViews();
                        mainScrollView.scrollTo(10, 10);
                        openGuide();
                    }
                }))
                .show(getChildFragmentManager(), DialogCommon.class.getSimpleName());
    }

    private void showLanguageDialog() {
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LANGUAGE_LIST))
                .execute(new BaseObserver<LanguageSettingListEntity>(activity) {
                    @Override
                    public void onSuccess(LanguageSettingListEntity entity) {
                        // The language list is fetched on every tap of the row, using the default
                        // BaseObserver config.
                        List<LanguageSettingItemEntity> items = entity.getList();
                        ArrayList<HashMap<String, String>> listMap = new ArrayList<>();
                        try {
                            for (int i = 0; i < items.size(); i++) {
                                LanguageSettingItemEntity item = items.get(i);
                                HashMap<String, String> itemMap = new HashMap<>();
                                // Each item becomes a map with keys id, name, language, version
                                // and path. The item's param goes under "language", and the id is
                                // turned into a string, so 2 becomes "2".
                                itemMap.put("id", item.getId() + "");
                                itemMap.put("name", item.getName());
                                itemMap.put("language", item.getParam());
                                itemMap.put("version", item.getVersion());
                                itemMap.put("path", item.getPath());
                                listMap.add(itemMap);
                            }

                            // The dialog is built only after every item is converted. Any
                            // exception during conversion skips the dialog entirely.
                            LanguageDialog languageDialog = new LanguageDialog(activity, listMap);
                            languageDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void checkLanguageSettings() {
        // The network is checked before the language list is requested.
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            showLanguageDialog();
        } else {
            openNoInternet("");
        }
    }

    private void openChangePassword() {
        if (MyApplication.isLoggedIn()) {
            ActivityNavigator.startActivity(getActivity(), PasswordChangeActivity.class);
        } else {
            openLogin("");
        }
    }

    private void openOfflineDownload() {
        // Offline download, about, FAQs and hotline open without any login or network check.
        ActivityNavigator.startActivity(getActivity(), OfflineDownloadActivity.class);
    }

    private void openAbout() {
        ActivityNavigator.startActivity(getActivity(), AboutActivity.class);
    }

    private void openFaqs() {
        ActivityNavigator.startActivity(getActivity(), FAQsActivity.class);
    }

    private void openHotLine() {
        ActivityNavigator.startActivity(getActivity(), HotLineActivity.class);
    }
}
