/*
 * Drives the screen shown after registration or activation, where a single continue action, from
 * the button or the back key, sends the user onward. If the intent's type extra is type_add_card,
 * it loads the card list. Otherwise it logs in with the email and hashed password from the intent
 * and then fetches the user's card. A usable card ends in handleSingleCard or openCardListPage,
 * and a failed or empty card request ends in finishWithFallback. onCreate is routed through
 * RegisterSuccseeActivityTracer, which calls back into onCreate$___twin___ to run the superclass
 * onCreate.
 */
package com.lantavo.en.visaeurope.activity.user;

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
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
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

public class RegisterSuccseeActivity extends AnimatedBaseActivity {

    /**
     * Set from the type extra in init. Only type_add_card selects the card-list path; any other
     * value, including null when the extra is absent, selects login.
     */
    private String actionType;
    /**
     * Holds the observer of the latest login request, so that a repeated continue can dispose the
     * earlier one before a new login starts.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void init() {
        super.init();
        actionType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        // The views and the keys below are listed in matching order: title, sub content, then the
        // continue button.
        TextView[] viewTexts = {
                (MyTextView) findViewById(R.id.tv_title),
                (MyTextView) findViewById(R.id.tv_text1),
                (Button) findViewById(R.id.btn_continue, true)
        };
        String[] keys = {
                "Activate_Done_mainTitle",
                "Activate_Done_subContent",
                "Activate_Done_continue"
        };
        LanguageUtils.setTexts(viewTexts, keys);
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling is not called, so back runs the same continue flow as the
        // button and does not simply close the screen.
        onContinue();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_continue) {
            onContinue();
        }
    }

    /**
     * Gives RegisterSuccseeActivityTracer, which lives in another class and cannot call super
     * itself, a way to run the superclass onCreate; final keeps subclasses from changing what gets
     * timed.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Routed through the tracer, which times the real onCreate and logs the extras
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegisterSuccseeActivityTracer.traceOnCreate(this, savedInstanceState);
    }

    private void applyCardLanguages(DragonCardEntity card) {
        // Switches the app to the languages the card supports; both callers do this before
        // starting the next screen.
        LanguagePresent.switchLanguage(this, card.getSupportLangs());
    }

    /**
     * Returns the first index whose isSelected is "1", or 0 if none is. For example, flags
     * "0","1","1" give 1 and "0","0" give 0. An empty list also gives 0.
     */
    private int findSelectedCardIndex(List<DragonCardEntity> cards) {
        int index = 0;
        for (int i = 0; i < cards.size(); i++) {
            if ("1".equals(cards.get(i).getIsSelected())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void requestCardList() {
        // More than one card opens the list page. Exactly one non-null card opens the membership
        // screen. A null or empty list, or a null single card, falls through to the fallback.
        DragonCardPresent.loadDragonCards(ApiUrls.CARD_LIST_URL, new BaseObserver<DragonCardListEntity>(this) {

            @Override
            public void onSuccess(DragonCardListEntity data) {
                getCurrParaseData();
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    List<DragonCardEntity> cards = data.getList();
                    if (cards.size() > 1) {
                        openCardListPage(cards);
                        return;
                    } else {
                        DragonCardEntity card = cards.get(0);
                        if (card != null) {
                            handleSingleCard(card);
                            finish();
                            return;
                        }
                    }
                }
                // Reached only when no card could be used: the data or list was null, the list was
                // empty, or the only card was null.
                finishWithFallback();
            }

            @Override
            public void onFailed(ParaseData<DragonCardListEntity> data, String msg) {
                // Both failure callbacks run the base handling first and then fall back, so this
                // screen is finished after a failed load.
                super.onFailed(data, msg);
                finishWithFallback();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                finishWithFallback();
            }
        }, false);
    }

    /**
     * Caches the card and opens MembershipActivity; the method does not finish this screen, so
     * each caller calls finish itself.
     */
    private void handleSingleCard(DragonCardEntity card) {
        applyCardLanguages(card);
        MembershipCardCache.saveMembershipCard(card);
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    private void fetchCardFromServer() {
        // The response is read as JSON whose card field is taken as a string and then parsed
        // separately into a card.
        ObservableRequest.from(
                ApiClientFactory.createDefaultService().request(ApiUrls.USER_CARD_URL))
                .execute(new BaseObserver<String>(this) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String key = "card";
                            if (jsonObject.has(key)) {
                                String json = jsonObject.getString(key);
                                if (!TextUtils.isEmpty(json)) {
                                    // A missing or empty card field, or a null parse result, skips
                                    // the return and reaches finishWithFallback below.
                                    DragonCardEntity card = JSON.parseObject(json, DragonCardEntity.class);
                                    if (card != null) {
                                        handleSingleCard(card);
                                        finish();
                                        return;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; control then falls through to
                            // finishWithFallback.
                            e.printStackTrace();
                        }
                        finishWithFallback();
                    }

                    @Override
                    public void onFailed(ParaseData<String> data, String msg) {
                        super.onFailed(data, msg);
                        finishWithFallback();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        finishWithFallback();
                    }
                });
    }

    private void openCardListPage(List<DragonCardEntity> cards) {
        // For example, with three cards where the second is selected, selectPosition is 1 and that
        // card's languages are applied.
        int selectedIndex = findSelectedCardIndex(cards);
        applyCardLanguages(cards.get(selectedIndex));

        // The list is copied into an ArrayList because putSerializable takes a Serializable value,
        // and the List interface is not one.
        ArrayList<DragonCardEntity> bundleList = new ArrayList<>();
        bundleList.addAll(cards);

        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", bundleList);
        bundle.putInt("selectPosition", selectedIndex);
        bundle.putBoolean("isDelete", false);
        bundle.putString("from", RegisterSuccseeActivity.class.getSimpleName());
        ActivityNavigator.startActivityWithBundle(this, CardListActivity.class, bundle);
        // Finishing after starting the list removes this screen from the back stack.
        finish();
    }

    private void goToMain() {
        // Does not finish this screen: finishWithFallback adds finish, while the
        // missing-credentials path in loginWithCredentials calls this alone.
        ActivityNavigator.startActivity(this, MainActivity.class);
    }

    private void loginWithCredentials() {
        String password = getIntent().getStringExtra("password");
        String email = getIntent().getStringExtra("email");
        // With either credential empty there is nothing to log in with, so the user goes straight
        // to the main screen.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            goToMain();
        } else {
            // Only the hashed form of the password is passed to LoginPresent.
            password = PasswordHasher.hash(password);
            // Disposes the observer of any earlier login before another is started.
            if (disposable != null) {
                disposable.dispose();
            }
            BaseObserver<LoginUserInfoEntity> observer = new BaseObserver<LoginUserInfoEntity>(this) {

                @Override
                public void onSuccess(LoginUserInfoEntity data) {
                }

            };
            // Progress after login comes through the StringCallback. Its onMessage stores the
            // email under the current area code in the login list cache and then requests the
            // user's card.
            LoginPresent.login(ApiUrls.LOGIN_TYPE, email, password, observer, new StringCallback() {

                @Override
                public void onMessage(String message) {
                    UserLoginListCache.addLoginUser(AreaCodeUtils.getAreaCode(), email);
                    fetchCardFromServer();
                }
            });
            // Stored after the call so that the next continue can dispose it.
            disposable = observer;
        }
    }

    private void onContinue() {
        // When offline, only the network error dialog is shown and the screen stays open.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            if ("type_add_card".equals(actionType)) {
                requestCardList();
            } else {
                loginWithCredentials();
            }
        } else {
            showNetErrorDialog();
        }
    }

    private void finishWithFallback() {
        // Clears any cached membership card, then opens the main screen and closes this one.
        MembershipCardCache.clearMembershipCard();
        goToMain();
        finish();
    }

}
