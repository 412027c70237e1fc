/*
 * Welcome screen built on GuideActivity, whose onCreate runs through WelcomeActivityHook for
 * timing.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Bundle;

/**
 * @Desc : 引导页
 */
public class WelcomeActivity extends GuideActivity {
    /**
     * Calls GuideActivity.onCreate; the hook calls this to time it.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WelcomeActivityHook.traceOnCreate(this, savedInstanceState);
    }
}
