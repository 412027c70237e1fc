/*
 * About screen: shows translated labels and the app version, opens the hotline page on contact,
 * and for the membership agreement fetches a URL from the server and opens it in WebActivity.
 * Creation is handed to AboutActivityOnCreateLogger, which receives this activity and the Bundle;
 * onCreate$___twin___ is the entry that still reaches the base class's onCreate. Being offline, or
 * a failed agreement request, ends on NoInternetActivity with an empty title.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.NoInternetActivity;
import com.lantavo.en.visaeurope.activity.common.WebActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.RegisterInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutActivity extends AnimatedBaseActivity {

    private MyTextView contactUsButton;
    private TextView membershipAgreementButton;
    private MyTextView aboutDescText;
    private MyTextView versionText;

    /**
     * Package-visible, final route to super.onCreate, since the overriding onCreate below does not
     * call super itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AboutActivityOnCreateLogger.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.fl_top);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        // The two-argument lookups come first, for the two ids that onClick handles; the typed
        // fields are then fetched with plain lookups.
        findViewById(R.id.tv_about_contact_us, true);
        findViewById(R.id.tv_about_membership_agreement, true);

        contactUsButton = findViewById(R.id.tv_about_contact_us);
        membershipAgreementButton = findViewById(R.id.tv_about_membership_agreement);

        versionText = findViewById(R.id.tv_version);

        // The arrays are matched by index: the first key goes to the contact button, the second to
        // the agreement button.
        LanguageUtils.setTexts(
                new TextView[]{contactUsButton, membershipAgreementButton},
                new String[]{"About_ContactUsButton", "About_MembershipAgreementButton"}
        );

        aboutDescText = findViewById(R.id.tv_about_us);// Desc
        aboutDescText.setText(MyApplication.translate("About_Desc"));

        String appVersion = MyApplication.translate("About_appVersion");
        // Label and version name are joined with no separator, so any spacing must come from the
        // translated label.
        versionText.setText(appVersion + MyApplication.getAppVersionName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ids other than the two below fall through with no action here after the base handler
        // runs.
        switch (view.getId()) {
            case R.id.tv_about_contact_us://contact us
                openHotLine();
                break;
            case R.id.tv_about_membership_agreement://membership agreement
                showMembershipAgreement();
                break;
        }
    }

    /**
     * open membership agreement web page
     */
    private void showMembershipAgreement() {
        // When offline, no request is sent; the observer's error path and the else branch open the
        // same no-internet page.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "regInfo");

            // The translated title is read now and captured by the observer, so the web page uses
            // this value when the response arrives.
            final String title = MyApplication.translate("About_MembershipAgreementButton");
            ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.REGISTER_INFO, params))
                    .execute(new BaseObserver<RegisterInfoEntity>(this) {
                        @Override
                        public void onSuccess(RegisterInfoEntity registerInfoEntity) {
                            // The url from the response is passed on without checks to WebActivity
                            // under the key url.
                            String url = registerInfoEntity.getUrl();
                            openWebPage(url, title);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            super.onError(errorMsg);
                            openNoInternet("");
                        }
                    });
        } else {
            openNoInternet("");
        }
    }

    /**
     * open web page
     */
    private void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(AboutActivity.this, WebActivity.class, bundle);
    }

    /**
     * open hot line page
     */
    private void openHotLine() {
        ActivityNavigator.startActivity(AboutActivity.this, HotLineActivity.class);
    }

    /**
     * open no internet
     */
    private void openNoInternet(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ActivityNavigator.startActivityWithBundle(this, NoInternetActivity.class, bundle);
    }

}
