/*
 * Shows the signed-in user's membership cards: it fetches the card list, lazily builds the card
 * area, and shows the selected card's view, QR code and visit and delete controls. A fetch starts
 * in onViewCreated when the fragment is hosted in the card activity, and on each resume while
 * logged in. Each fetch result goes to handleCardList, which waits for the main thread to go idle,
 * inflates the card stub once, and then runs applyCardList. cardList, selectedPosition and
 * selectedCard are the shared selection state, and lastResult holds the raw text of the last
 * accepted response. Deleting a card goes confirm dialog, then deleteCard, then a success dialog,
 * then onCardDeleted.
 */
package com.lantavo.en.visaeurope.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSelectMethodActivity;
import com.lantavo.en.visaeurope.activity.card.CardAddVisitActivity;
import com.lantavo.en.visaeurope.activity.card.CardDetailsActivity;
import com.lantavo.en.visaeurope.activity.card.CardListActivity;
import com.lantavo.en.visaeurope.activity.register.RegisterActivationCodeNewActivity;
import com.lantavo.en.visaeurope.activity.register.RegisterCreditCardNewActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.DragonCardPresent;
import com.lantavo.en.visaeurope.mvp.present.DragonImagePresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoCardFoundView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.QrCodeUtil;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.LoadingDialogHelper;

import com.gyf.immersionbar.ImmersionBar;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as statusLayout, activity and arguments, and helpers such as findViewById and
 * findAndBindClick, are inherited from BaseRetailFragment.
 */
public class MenuCardsFragment extends BaseRetailFragment {

    public static final String TAG = MenuCardsFragment.class.getSimpleName();// 当前类的名字，用于LOG输出

    /**
     * Like the other card widgets, this stays null until bindViews runs after the card stub has
     * been inflated.
     */
    private LantavoCardView cardView;// 名片视图
    private ImageView qrCodeImage;// 二维码
    private MyTextView cardTipText, cardDetailText, cardVisitsText, changeCardsText, deleteCardText;
    private LinearLayout cardVisitsLayout, deleteCardLayout;

    /**
     * Filled from the server list, so the server list may become the working list itself;
     * onDestroy sets it to null.
     */
    private List<DragonCardEntity> cardList = new ArrayList<>();

    /**
     * Set only by updateSelectedCard, so it stays null until a card has been shown; the fetch
     * error paths and the open actions check for that.
     */
    private DragonCardEntity selectedCard;
    /**
     * Index into cardList: it comes from findSelectedIndex after a fetch and is reset to 0 after a
     * delete.
     */
    private int selectedPosition;
    /**
     * Holds the code of the card most recently sent for deletion.
     */
    private String dragonCode = "";

    private NoCardFoundView noCardView;

    private CardsChangedListener listener;

    private ImageView changeCardsImage;

    private ScrollView scrollView;
    /**
     * Becomes non-null once stub_cards has been inflated and added to the scroll view; it guards
     * against adding the stub a second time.
     */
    private View stubView;

    private ImageView cardImage;

    /**
     * Raw response text of the last fetch the filter accepted; while it is empty, initBackButton
     * shows the loading state.
     */
    private String lastResult;

    /**
     * Read in onLayoutReady. When false, this fragment sets up the immersion bar for ll_top
     * itself; when true, onViewCreated starts loading cards.
     */
    private boolean hostInCardActivity;

    /**
     * Logged-in users go to the activation method screen with a "from" tag; everyone else gets the
     * guide.
     */
    private void startAddCard() {

        if (MyApplication.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "area_router_add_new_card");
            ActivityNavigator.startActivityWithBundle(getActivity(), RegisterActivateSelectMethodActivity.class, bundle);
        } else {
            UserSession.openGuide(getActivity());
        }
    }

    /**
     * Needs selectedPosition to be a valid index when the list is not empty; the delete row is
     * shown only for an expired card.
     */
    private void refreshCardView() {

        if (0 == cardList.size()) {

            showNoCardView();

        } else {
            noCardView.setVisibility(View.GONE);
            deleteCardLayout.setVisibility(cardList.get(selectedPosition).isExpired() ? View.VISIBLE : View.GONE);
            showCard(selectedPosition);
        }
    }

    /**
     * Runs once, from the inflate callback, before the first applyCardList, so every view that
     * later code touches is bound first.
     */
    private void bindViews() {
        cardView = (LantavoCardView) findViewById(R.id.dpcv_card);

        qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
        cardTipText = (MyTextView) findViewById(R.id.tv_card_tip);
        cardDetailText = (MyTextView) findViewById(R.id.tv_card_detail);
        cardVisitsText = (MyTextView) findViewById(R.id.tv_card_visits);
        changeCardsText = (MyTextView) findViewById(R.id.txt_change_cards);
        findAndBindClick(R.id.ll_card_detail, true);
        cardVisitsLayout = (LinearLayout) findAndBindClick(R.id.ll_card_visits, true);
        changeCardsImage = (ImageView) findViewById(R.id.img_change_cards);
        changeCardsImage.setOnClickListener(this);
        deleteCardText = (MyTextView) findViewById(R.id.tv_delete_card);
        deleteCardLayout = (LinearLayout) findViewById(R.id.ll_delete_card);
        deleteCardLayout.setOnClickListener(this);
        LinearLayout changeCardsLayout = (LinearLayout) findViewById(R.id.ll_change_cards);

        cardImage = (ImageView) findViewById(R.id.imgv_card);

        cardTipText.setText(MyApplication.translate("UserCenter_ACCOUNT_QRCODE_title_v3"));

        changeCardsText.setText(MyApplication.translate("V2.4_MemberShips_Change My membership"));
        deleteCardText.setText(MyApplication.translate("V2.4_MemberShips_deleteMemberShipCard_deleteBtn_title"));

        LanguageUtils.setTexts(new TextView[]{cardDetailText, cardVisitsText},
                new String[]{"card_cardDetials", "card_addvisit"});

        // The host card activity handles the status bar itself, so the immersion bar is set up
        // only when the fragment is not hosted there.
        if (!hostInCardActivity) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.titleBar(R.id.ll_top);
            immersionBar.navigationBarDarkIcon(false);
            immersionBar.init();
        }

        // Called last so that cardImage is already bound when the logo request completes.
        loadCardLogo();
    }

    private void showNoCardView() {
        noCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a fetch fails before any card has been shown: the status layout switches to its
     * error state and the no-card view is hidden.
     */
    private void hideNoCardView() {
        statusLayout.showError();
        noCardView.setVisibility(View.GONE);
    }

    /**
     * 加载二维码数据
     */
    private void loadQrCode(String qrCode, ImageView imageView) {
        try {
            // A null or empty code clears the previous QR bitmap and returns early.
            if (null == qrCode || "".equals(qrCode) || qrCode.length() < 1) {
                imageView.setImageBitmap(null);
                return;
            }
            // Renders a 500 by 500 QR bitmap; if this throws, the exception is printed and the
            // image keeps its previous bitmap.
            Bitmap mBitmap = QrCodeUtil.createQrCode(qrCode, 500, 500);
            imageView.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCard(int position) {
        cardView.bindCard(cardList.get(position));
        updateSelectedCard(position);
    }

    /**
     * The work is queued on the current looper's idle queue, so it runs once the main thread has
     * nothing else to do; returning false removes the handler after that single run. If two
     * results arrive before inflation ends, both start an inflation, the inner null check lets
     * only the first add its view, and both apply their list.
     */
    private synchronized void handleCardList(DragonCardListEntity cardListResult, final boolean cache) {
        Looper.myQueue().addIdleHandler(() -> {

            if (stubView == null) {
                new AsyncLayoutInflater(activity).inflate(R.layout.stub_cards, scrollView, (view, resid, parent) -> {
                    if (stubView == null) {
                        // Once the stub exists, later loadCards calls do a fresh fetch instead of
                        // the cached path.
                        initialLoad = false;

                        stubView = view;
                        scrollView.addView(view, 0);
                        statusLayout.showContent();
                        bindViews();
                    }
                    // Applied inside the callback so that bindViews has already run and the
                    // widgets exist.
                    applyCardList(cardListResult, cache);

                    if (!cache && listener != null && !CollectionUtils2.isEmpty(cardListResult.getList())) {
                        listener.onCardsChanged(true);
                    }
                });

            } else {
                applyCardList(cardListResult, cache);
            }

            return false;
        });
    }

    private void openCardList(boolean isDelete) {
        // Copied into an ArrayList because cardList is typed as List, while putSerializable needs
        // a Serializable value.
        ArrayList<DragonCardEntity> entities = new ArrayList<>();
        entities.addAll(cardList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", entities);
        bundle.putInt("selectPosition", selectedPosition);
        bundle.putBoolean("isDelete", isDelete);
        ActivityNavigator.startActivityWithBundle(getActivity(), CardListActivity.class, bundle);
    }

    /**
     * Arguments are used here so the flag survives fragment re-creation; onLayoutReady reads it
     * back.
     */
    public static MenuCardsFragment newInstance(boolean hostInCardActivity) {
        MenuCardsFragment fragment = new MenuCardsFragment();
        Bundle args = new Bundle();
        args.putBoolean("host_in_card_activity", hostInCardActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 切换卡牌后，更新界面显示
     */
    private void updateSelectedCard(int position) {
        // Add-visit is offered only when isTopUp is "1" and limitCard is not "3". For example, "1"
        // with "2" shows the row, "1" with "3" hides it, and "0" hides it. Any exception is
        // printed and the rest of the update is skipped.
        try {
            // 获取到名片数据
            selectedCard = cardList.get(position);
            // 判断名片的是否有新增访客资格
            String topupStr = selectedCard.getIsTopUp();
            if (!TextUtils.isEmpty(topupStr) && topupStr.equals("1")) {
                if ("3".equals(selectedCard.getLimitCard())) {
                    cardVisitsLayout.setVisibility(View.GONE);
                } else {
                    cardVisitsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                cardVisitsLayout.setVisibility(View.GONE);
            }
            loadQrCode(selectedCard.getQrcode(), qrCodeImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only state "11" redraws the view. An empty or null card list under "11" leaves cardList
     * cleared, which shows the no-card view. A non-"11" result from the cache is ignored, while a
     * fresh one may open the login guide and toast its note.
     */
    private void applyCardList(DragonCardListEntity cardListResult, final boolean cache) {
        // The list is emptied before parsing, and onDestroy sets it to null, hence the check. For
        // a non-"11" state, refreshCardView is not called, so the screen keeps its previous
        // content.
        if (null != this.cardList) {
            this.cardList.clear();
        }
        try {
            String state = cardListResult.getState();
            String note = cardListResult.getNote();
            if (state.equals("11")) {
                List<DragonCardEntity> cards = cardListResult.getList();
                if (!CollectionUtils2.isEmpty(cards)) {
                    this.cardList = cards;
                    // Prefers the card the server marks as selected, so the selection follows the
                    // server across fetches.
                    selectedPosition = findSelectedIndex();
                }
                refreshCardView();
            } else if (!cache) {
                // 登录失败
                if (cardListResult.isNeedLogin()) {
                    UserSession.openGuide(getActivity());
                    showNoCardView();
                }
                if (!TextUtils.isEmpty(note)) {
                    ToastUtils.show(note);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the selected card's code with a loading indicator. On success the list changes only
     * after the user presses the success dialog's button, which calls onCardDeleted.
     */
    private void deleteCard() {
        Map<String, String> paramsGO = new HashMap<>();
        dragonCode = cardList.get(selectedPosition).getDragoncode();
        paramsGO.put("dragonCode", dragonCode);

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(true);
        ObservableRequest.from(ApiClientFactory.createDefaultService().post(ApiUrls.DELETE_MEMBERSHIP_CARD, paramsGO))
                .execute(new BaseObserver<String>(getContext(), config) {

                    @Override
                    public void onSuccess(String cardDetailEntity) {

                        DialogHelper.showCloseDialogFull(getChildFragmentManager(), LanguageUtils.getString("V2.4_MemberShips_deleteMemberShipCard_Successfully"), LanguageUtils.getString("V2.4_MemberShips_deleteMemberShipCard_Successfully_Ok"), false).setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCardDeleted();
                            }
                        });
                    }
                });
    }

    /**
     * Removes the selected card. If none are left, the cached membership card is cleared and the
     * user is refreshed with code 16. Otherwise the first card becomes selected, is cached, and
     * the card list opens in delete mode. For example, with three cards and index 1 selected, two
     * remain and the old index 0 is shown.
     */
    private void onCardDeleted() {
        if (cardList.size() > 0) {
            cardList.remove(selectedPosition);

            if (cardList.size() == 0) {
                MembershipCardCache.clearMembershipCard();
                DragonUserUtils.refreshByCode(getActivity(), 16);
            } else {
                selectedPosition = 0;
                MembershipCardCache.saveMembershipCard(cardList.get(selectedPosition));
                openCardList(true);
            }
            refreshCardView();
        }
    }

    /**
     * Before the stub exists this goes through initBackButton, which fetches with the cache flag
     * and may show loading; after that, it fetches from the network.
     */
    private void loadCards() {
        if (initialLoad) {
            initBackButton();
        } else {
            fetchCards(false);
        }
    }

    /**
     * Cleared in the inflate callback the first time the card stub is added.
     */
    private boolean initialLoad = true;

    /**
     * 查找被选中的卡片索引，找不到找第一个
     */
    private int findSelectedIndex() {
        // Returns the first card whose isSelected is "1". For example, values "0","1","1" give 1,
        // and no match gives 0.
        for (int i = 0; i < cardList.size(); i++) {
            if ("1".equals(cardList.get(i).getIsSelected())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 打开名片详情页面
     */
    private void openCardDetails() {
        // Skipped until a card has been shown. The "from" extra carries the host activity's simple
        // class name.
        if (selectedCard != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardInfo", selectedCard);
            bundle.putString("from", getActivity().getClass().getSimpleName());
            ActivityNavigator.startActivityWithBundle(getActivity(), CardDetailsActivity.class, bundle);
        }
    }

    /**
     * 打开新增访客页面
     */
    private void openCardVisit() {
        // Same bundle as the details screen, but this opens the add-visit screen.
        if (selectedCard != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardInfo", selectedCard);
            bundle.putString("from", getActivity().getClass().getSimpleName());
            ActivityNavigator.startActivityWithBundle(getActivity(), CardAddVisitActivity.class, bundle);
        }
    }

    /**
     * Called with true after a non-cached fetch returns a non-empty list.
     */
    public void setListener(CardsChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The cache argument is passed through to loadDragonCards. The loading helper overrides
     * showCode and dismiss with empty bodies.
     */
    public void fetchCards(final boolean cache) {
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(true);
        config.setLoadingHelper(new LoadingDialogHelper(activity) {
            @Override
            public void showCode(int code) {
            }

            @Override
            public void dismiss() {
            }
        });
        DragonCardPresent.loadDragonCards(ApiUrls.MEMBERSHIP_CARD_LIST, new BaseObserver<DragonCardListEntity>(getContext(), config) {

            @Override
            public void onError(String message) {
                // The error state is used only when no card has been shown yet, so a failed
                // refresh keeps the cards already on screen.
                super.onError(message);
                if (selectedCard == null) {
                    hideNoCardView();
                }
            }

            @Override
            public void onFailed(ParaseData<DragonCardListEntity> paraseData, String msg) {
                super.onFailed(paraseData, msg);
                if (selectedCard == null) {
                    hideNoCardView();
                }
            }

            @Override
            public void onSuccess(DragonCardListEntity cardListResult) {
                // Uses the delivered data's own cache flag rather than the method argument, so
                // each delivery is treated by where it came from.
                final boolean cache = getCurrParaseData().cache;
                handleCardList(cardListResult, cache);

                if (!cache && listener != null && !CollectionUtils2.isEmpty(cardListResult.getList())) {
                    listener.onCardsChanged(true);
                }
            }
        }, data -> {
            // Returns false when the raw text matches lastResult. Otherwise it stores the text and
            // returns true, so a later identical response is reported as unchanged.
            if (data.result.equals(lastResult)) {
                Logger.logWarn(TAG, "与上次一致");
                return false;
            }
            lastResult = data.result;
            Logger.logWarn(TAG, "与上次不一致");
            return true;
        }, cache);
    }

    /**
     * Lets the host react when a fresh, non-empty card list arrives.
     */
    public interface CardsChangedListener {

        void onCardsChanged(boolean changed);
    }

    @Override
    public void initImmersion() {
        super.initImmersion();
        // Same rule as bindViews: the immersion bar is set up only outside the card activity.
        if (!hostInCardActivity) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.titleBar(R.id.ll_top);
            immersionBar.init();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cards;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        // With arguments but no key the flag defaults to true; with no arguments at all the field
        // keeps its initial false.
        Bundle args = arguments;
        if (null != args) {
            hostInCardActivity = args.getBoolean("host_in_card_activity", true);
        }
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        noCardView = (NoCardFoundView) findViewById(R.id.view_no_card);
        noCardView.setClickCallback(new NoCardFoundView.OnActivateClickListener() {
            @Override
            public void onActivateClick(View v) {
                startAddCard();
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_card_detail:
                openCardDetails();
                break;
            case R.id.img_change_cards:
                openCardList(false);
                break;
            // Adding a visit needs a logged-in user; otherwise the guide opens.
            case R.id.ll_card_visits:
                if (MyApplication.isLoggedIn()) {
                    openCardVisit();
                } else {
                    UserSession.openGuide(getActivity());
                }
                break;
            case R.id.ll_delete_card:
                // 弹窗确认是否删除卡
                DialogCommon.newInstance().setOnViewCreateListener(new EuropeViewCreateListener() {

                    @Override
                    public void onViewCreated(@Nullable Window window, View content, TextView title, TextView message, Button cancel, Button ok, ConstraintLayout buttons) {
                        super.onViewCreated(window, content, title, message, cancel, ok, buttons);
                        applyNoTitleStyle();
                        message.setText(LanguageUtils.getString("V2.4_MemberShips_deleteMemberShipCard_alertMsg"));
                        cancel.setText(LanguageUtils.getString("V2.4_MemberShips_deleteMemberShipCard_Cancel"));
                        ok.setText(LanguageUtils.getString("V2.4_MemberShips_deleteMemberShipCard_OK"));
                    }
                }).setOnActionListener(new BaseDialogFragment.OnActionListener() {

                    @Override
                    public void onAction(DialogFragment dialog, int id) {
                        dialog.dismiss();
                        if (id == 407) {
                            deleteCard();
                        }
                    }
                }).show(getChildFragmentManager(), DialogCommon.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            try {
                return AnimationUtils.loadAnimation(getActivity(), nextAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != cardList) {
                cardList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        Logger.logWarn(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        if (msgEvent != null) {
            switch (msgEvent.getMsg()) {
                case "add_visit_pay_success":
                    try {
                        DragonCardEntity cardEntity = MembershipCardCache.getMembershipCard();
                        cardEntity.setPointnum("" + (Integer.valueOf(cardEntity.getPointnum()) + 1));
                        MembershipCardCache.saveMembershipCard(cardEntity);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    fetchCards(false);
                    break;
                case "MSG_LOGOUT_REFRESH":
                    showNoCardView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLoggedIn()) {
            initBackButton();
        }
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        if (MyApplication.isLoggedIn()) {
            initBackButton();
        }
        loadCardLogo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hostInCardActivity) {
            Logger.logWarn(TAG, "onViewCreated ");
            // 加载卡片数据
            loadCards();
        }
    }

    @Override
    protected boolean isLoadMasterEnabled() {
        return true;
    }

    /**
     * 重新初始化
     */
    public void initBackButton() {
        // 加载卡片数据
        if (TextUtils.isEmpty(lastResult)) {
            statusLayout.showLoading();
        }
        fetchCards(true);
    }

    /**
     * 更换logo
     */
    public void loadCardLogo() {
        Map<String, String> params = new HashMap<>();
        params.put("screenWidth", ScreenUtils.getScreenWidth(activity) + "");
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowError(false);
        DragonImagePresent.loadDragonImage(ApiUrls.CARD_LOGO, params, new BaseObserver<DragonImageEntity>(
                getContext(), config) {
            @Override
            public void onSuccess(DragonImageEntity dragonImageEntity) {
                GlideUtils.loadImage(getContext(), dragonImageEntity.getCardLogo(), cardImage, 444, R.drawable.logo_visa_white, R.drawable.logo_visa_white, false);
            }
        });
    }

    /**
     * Opens activation-code registration with "MenuCardsFragment" as the "from" extra.
     */
    public void openActivationCode() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "MenuCardsFragment");
        ActivityNavigator.startActivityWithBundle(getActivity(), RegisterActivationCodeNewActivity.class, bundle);
    }

    /**
     * Opens credit-card registration without extras.
     */
    public void openCreditCard() {
        ActivityNavigator.startActivity(getActivity(), RegisterCreditCardNewActivity.class);
    }
}
