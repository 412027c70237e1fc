/*
 * Base for the register screens that styles the status bar: after the parent's setup it uses the
 * cl_regiest_toproot view as title bar with dark status-bar text.
 */
package com.lantavo.en.visaeurope.activity.register;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * @desc: 注册系基类
 */

public abstract class RegisterBaseActivity extends AnimatedBaseActivity {

    @Override
    protected void initImmersionBar() {
        // The parent's setup runs first, and init() comes after both settings so they are applied.
        super.initImmersionBar();

        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.cl_regiest_toproot);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }
}
