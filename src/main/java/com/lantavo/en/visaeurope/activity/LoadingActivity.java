/*
 * Splash screen with no layout of its own that prepares local state and then routes the user.
 * initView hands initTask to ThreadUtils.submit. The task migrates legacy storage, reloads
 * languages, records the check flag and screen size, creates storage directories and copies the
 * three language files and question.json from assets into the files directory, then calls
 * initData2. That method starts data refreshes, more of them for logged-in users, and refreshes
 * offline packs only on Wi-Fi. It then restores the default spa airport cache and finally opens
 * either the main screen, followed by a user-info request, or the guide. The back key is swallowed
 * meanwhile.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.activity.voucher.VoucherUtil;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.net.entity.UserInfoEntity;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.UpdateUserInfoEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.SpaAirportManager;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.FileIOUtils;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.ThreadUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.storage.MmkvManager;
import app.net.callback.ParseCallback;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public class LoadingActivity extends AnimatedBaseActivity {
    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through PerformanceHooks.traceOnCreate instead of calling super.onCreate
        // here.
        PerformanceHooks.traceOnCreate(this, savedInstanceState);
    }

    static boolean encodeValue(String key, Object value) {
        // Package-visible wrapper that returns whatever MmkvManager.encode reports.
        return MmkvManager.encode(key, value);
    }

    private void postInitTask() {
        ThreadUtils.submit(initTask);
    }

    /**
     * Steps run strictly in order: storage migration and language reload come before the files are
     * copied, and routing in initData2 comes last.
     */
    private final Runnable initTask = () -> {
        MmkvManager.migrateLegacyData(this);
        resetLanguage();
        // Values are written through PerformanceHooks.traceEncode under fixed keys, with width and
        // height measured through this activity.
        PerformanceHooks.traceEncode("check_sign", true);
        PerformanceHooks.traceEncode("Paper_Screen_Width", ScreenUtils.getScreenWidth(this));
        PerformanceHooks.traceEncode("Paper_Screen_Height", ScreenUtils.getScreenHeight(this));

        StorageDirs.createDirectories();
        // 拷贝语言文件与常见问题文件到目录
        FileIOUtils.copyAssetFiles(MyApplication.getInstance(), MyApplication.getInstance().getFilesDir().getPath(),
                "en_US.json",
                "es_ES.json",
                "pl_PL.json",
                "question.json");
        // Routing happens only after the asset files are in place.
        initData2();
    };

    @Override
    protected void initView() {
        postInitTask();
    }

    private void goToGuide() {
        ActivityNavigator.startActivity(this, GuideActivity.class);
        finish();
    }

    private void goToMain() {
        ActivityNavigator.startActivity(this, MainActivity.class);
        finish();
    }

    private void resetLanguage() {
        LanguageUtils.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consuming the back press keeps the user here until routing finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void routeByLogin() {
        if (MyApplication.isLoggedIn()) {
            goToMain();
            // The user-info request starts after the main screen is launched and this activity
            // finished.
            fetchUserInfo();
        } else {
            goToGuide();
        }
    }


    private void initData2() {
        // Language settings are refreshed for every user, logged in or not.
        Update.updateLanguageSettings(getApplicationContext(), false, null);
        if (MyApplication.isLoggedIn()) {
            // 已登录的情况下可更新这些
            Update.updateCountryCodesWithoutCallback(getApplicationContext());
            AirportManager.loadAllAirports(getApplicationContext(), false, null);
            VoucherUtil.requestVoucherSummaryWithMessage(getApplicationContext(), LoadingActivity.class.getSimpleName());

            AirportManager.loadRetailAirports(getApplicationContext(), false, null);
            AirportManager.loadSpaAirports(getApplicationContext(), false, null);
            AirportManager.loadRestaurantAirports(getApplicationContext(), false, null);
            AirportManager.loadLoungeAirports(getApplicationContext(), false, null);
        }

        if (NetWorkUtils.isWifiConnected(this)) {
            // Offline packs are refreshed only while connected over Wi-Fi.
            Update.updateOfflinePacks(getApplicationContext());
        }

        // Runs whatever the login state, just before routing.
        SpaAirportManager.restoreDefaultAirportCache();

        routeByLogin();
    }

    private void fetchUserInfo() {
        ObservableRequest observable = ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.USER_INFO));
        observable.setParseCallback(new ParseCallback<UpdateUserInfoEntity>() {
            @Override
            public void onParsed(ParaseData<UpdateUserInfoEntity> data) {
                UserInfoEntity userInfo = data.data.getUserInfo();
                // The refreshed user replaces the stored session through UserSession.login.
                UserSession.login(userInfo);
            }
        });
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        // No loading indicator is shown for this background refresh.
        config.setShowLoading(false);
        config.setHandleError(true);
        // onSuccess is left empty; the result is stored only by the parse callback above.
        observable.execute(new BaseObserver<UpdateUserInfoEntity>(getApplicationContext(), config) {
            @Override
            public void onSuccess(UpdateUserInfoEntity data) {

            }
        });
    }

    final void superOnCreate(Bundle savedInstanceState) {
        // Package-visible way to run the superclass onCreate, which the override above does not
        // call directly.
        super.onCreate(savedInstanceState);
    }
}
