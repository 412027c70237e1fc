/*
 * A screen for a missing connection: the title bar shows the "title" extra, or an empty string
 * when it is absent, and the NoInternetView shows its try button, whose callback closes the
 * activity.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.dalvitra.dpviews.NoInternetView;

public class NoInternetActivity extends AnimatedBaseActivity {
    //region 1 变量
    private TitleBar titleBar;

    private NoInternetView noInternetView;
    //endregion

    //region 2 界面
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_no_internet;
    }
    //endregion

    //region 3 公有(onXxx)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through NoInternetCreateHook; superOnCreate lets that code run the
        // parent's onCreate.
        NoInternetCreateHook.hookOnCreate(this, savedInstanceState);
    }

    // 执行父类的 onCreate
    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (null != noInternetView) {
                // Drops the view reference after the parent's teardown.
                noInternetView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 4 初始化
    //region 4.1 界面
    @Override
    protected void initView() {
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }

        titleBar = findViewById(R.id.title_bar);
        titleBar.setText(title);

        noInternetView = findViewById(R.id.view_no_internet);
        // Any click reported through the view's callback just ends the activity; no retry logic
        // runs here.
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View v) {
                NoInternetActivity.this.finish();
            }
        });
    }
    //endregion
    //endregion
}
