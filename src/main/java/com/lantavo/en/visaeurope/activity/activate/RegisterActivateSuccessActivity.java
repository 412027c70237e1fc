/*
 * Shows the activation-done screen and decides where the user goes when they tap Continue or press
 * Back. The "type" extra read in init picks the path: "type_add_card" loads the user's card list,
 * and any other value logs in with the email and password handed over by the set-password screen
 * and then fetches a single card. One card is cached through MembershipCardCache and opens
 * MembershipActivity, and several cards open CardListActivity at the selected index. A failed
 * call, or an empty or unreadable reply, clears that cache and falls back to MainActivity. Between
 * calls the screen holds only the type and the observer of the latest login.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.card.CardListActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.cache.UserLoginListCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.DragonCardPresent;
import com.lantavo.en.visaeurope.mvp.present.LanguagePresent;
import com.lantavo.en.visaeurope.mvp.present.LoginPresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.AreaCodeUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.StringCallback;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivateSuccessActivity extends AnimatedBaseActivity {

    private String type;
    /**
     * Observer of the latest login request, kept so that a repeated Continue can dispose it before
     * starting another.
     */
    private Disposable disposable;

    @Override
    protected void init() {
        super.init();
        // Read once here; null or any value other than "type_add_card" leads onContinue to the
        // login path.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_activate_success;
    }

    @Override
    protected void initView() {
        LanguageUtils.setTexts(
                new TextView[]{
                        (MyTextView) findViewById(R.id.tv_title),
                        (MyTextView) findViewById(R.id.tv_text1),
                        (Button) findViewById(R.id.btn_continue, true),
                },
                new String[]{
                        "Activate_Done_mainTitle",
                        "Activate_Done_subContent",
                        "Activate_Done_continue",
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen; it runs the same flow as Continue, with the network
        // check followed by login or card loading.
        onContinue();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                onContinue();
                break;
        }
    }

    private void onContinue() {
        // When offline, neither path runs; the screen stays and only the network dialog appears.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            if ("type_add_card".equals(type)) {
                requestCardList();
            } else {
                loginAndContinue();
            }
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * 登陆后进入
     */
    private void loginAndContinue() {
        String password = getIntent().getStringExtra("password");
        String email = getIntent().getStringExtra("email");
        // Without both extras the user goes straight to MainActivity; this branch neither finishes
        // the screen nor clears the card cache.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            goToMain();
        } else {
            // The extra holds plain text, so it is hashed here with the same PasswordHasher used
            // when the password was set.
            String pwd = PasswordHasher.hash(password);
            // Repeated taps would otherwise leave several login observers alive, so the earlier
            // one is disposed first.
            if (disposable != null) {
                disposable.dispose();
            }
            BaseObserver<LoginUserInfoEntity> baseObserver = new BaseObserver<LoginUserInfoEntity>(this) {

                // No work is done here; the next step runs from the StringCallback passed to
                // LoginPresent.login.
                @Override
                public void onSuccess(LoginUserInfoEntity entity) {

                }
            };
            LoginPresent.login(ApiUrls.LOGIN, email, pwd, baseObserver, new StringCallback() {
                @Override
                public void onMessage(String message) {
                    // Adds the email to the login-user list under the current area code before the
                    // card request starts.
                    UserLoginListCache.addLoginUser(AreaCodeUtils.getAreaCode(), email);
                    requestSingleCard();
                }
            });
            // Stored after the login has started, so the next call to loginAndContinue can dispose
            // it.
            disposable = baseObserver;
        }
    }

    /**
     * 获取会籍卡
     */
    private void requestCardList() {
        DragonCardPresent.loadDragonCards(ApiUrls.DRAGON_CARD_LIST, new BaseObserver<DragonCardListEntity>(this) {

            // Network errors and failed replies both clear the card cache, open MainActivity and
            // finish this screen.
            @Override
            public void onError(String message) {
                super.onError(message);
                fallbackToMain();
            }

            @Override
            public void onFailed(ParaseData<DragonCardListEntity> parseData, String message) {
                super.onFailed(parseData, message);
                fallbackToMain();
            }

            @Override
            public void onSuccess(DragonCardListEntity entity) {
                // Splits on the number of cards: a null entity or an empty or null list falls back
                // to main, more than one opens the list screen, and exactly one is used directly.
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    List<DragonCardEntity> cardList = entity.getList();
                    if (cardList.size() > 1) {
                        openCardList(cardList);
                    } else {
                        DragonCardEntity card = cardList.get(0);
                        // A single null entry falls through to fallbackToMain; the return keeps a
                        // card that was saved from also triggering the fallback.
                        if (card != null) {
                            // The card's languages are switched before the card is saved and
                            // MembershipActivity starts.
                            applyLanguages(card);
                            saveCardAndGoMembership(card);
                            finish();
                            return;
                        }
                        fallbackToMain();
                    }
                } else {
                    fallbackToMain();
                }
            }
        }, false);
    }

    /**
     * 获取会籍卡
     */
    private void requestSingleCard() {
        ObservableRequest<String> observableRequest = ObservableRequest.from(ApiClient.createDefaultService().
                getString(ApiUrls.SINGLE_CARD));
        observableRequest.execute(new BaseObserver<String>(this) {
            @Override
            public void onError(String message) {
                super.onError(message);
                fallbackToMain();
            }

            @Override
            public void onFailed(ParaseData<String> parseData, String message) {
                super.onFailed(parseData, message);
                fallbackToMain();
            }

            @Override
            public void onSuccess(String entity) {
                try {
                    // The reply is read as raw JSON; only a non-empty "card" string that fastjson
                    // turns into a DragonCardEntity leads to MembershipActivity, and every other
                    // shape ends in fallbackToMain.
                    JSONObject json = new JSONObject(entity);
                    if (json.has("card")) {
                        String strCard = json.getString("card");
                        if (!TextUtils.isEmpty(strCard)) {
                            DragonCardEntity cardEntity = JSON.parseObject(strCard, DragonCardEntity.class);
                            if (cardEntity != null) {
                                saveCardAndGoMembership(cardEntity);
                                finish();
                                return;
                            }
                        }
                    }
                    fallbackToMain();

                } catch (JSONException e) {
                    e.printStackTrace();
                    fallbackToMain();
                }
            }
        });
    }

    /**
     * 跳到会籍卡列表
     */
    private void openCardList(List<DragonCardEntity> cardList) {
        // The selected card decides which languages are applied before the list opens.
        int selectedCardIndex = findSelectedPosition(cardList);
        applyLanguages(cardList.get(selectedCardIndex));

        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable, which the
        // List interface does not guarantee.
        ArrayList<DragonCardEntity> cards = new ArrayList<>();
        cards.addAll(cardList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", cards);
        bundle.putInt("selectPosition", selectedCardIndex);
        bundle.putBoolean("isDelete", false);
        // The simple class name goes in as "from", together with "isDelete" false and the selected
        // index, for CardListActivity to read.
        bundle.putString("from", RegisterActivateSuccessActivity.class.getSimpleName());
        ActivityNavigator.startActivityWithBundle(this, CardListActivity.class, bundle);
        finish();
    }

    private int findSelectedPosition(List<DragonCardEntity> cards) {
        // Returns the index of the first card whose isSelected is "1", or 0 when there is none;
        // for flags [null, "0", "1", "1"] it returns 2.
        int selectPosition = 0;
        for (int i = 0; i < cards.size(); i++) {
            DragonCardEntity cardEntity = cards.get(i);
            String isSelected = cardEntity.getIsSelected();
            if ("1".equals(isSelected)) {
                selectPosition = i;
                break;
            }
        }
        return selectPosition;
    }

    /**
     * 保存语言
     */
    private void applyLanguages(DragonCardEntity cardEntity) {
        LanguagePresent.switchLanguage(this, cardEntity.getSupportLangs());
    }

    /**
     * 保存会籍卡并进入会籍卡详情页
     */
    private void saveCardAndGoMembership(DragonCardEntity cardEntity) {
        MembershipCardCache.saveMembershipCard(cardEntity);
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    /**
     * 跳到首页
     */
    private void goToMain() {
        // Unlike fallbackToMain, this neither clears the card cache nor finishes the screen.
        ActivityNavigator.startActivity(this, MainActivity.class);
    }

    /**
     * 清理会籍卡缓存并跳到首页
     */
    private void fallbackToMain() {
        // Clears any cached membership card so that a failed lookup leaves none behind, then opens
        // MainActivity and closes this screen.
        MembershipCardCache.clearMembershipCard();
        goToMain();
        finish();
    }

    /**
     * Package-private final method that calls the superclass onCreate, since the override below
     * does not call it itself.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the activity and its saved state to RegisterActivateSuccessHook.traceOnCreate
        // instead of calling super.onCreate here.
        RegisterActivateSuccessHook.traceOnCreate(this,savedInstanceState);
    }
}
