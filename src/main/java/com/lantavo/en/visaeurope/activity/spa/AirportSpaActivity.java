/*
 * Hosts AirportSpaFragment full-screen: initView replaces android.R.id.content with a new fragment
 * whose arguments are this activity's intent extras. onCreate hands off to AirportSpaOnCreateHook,
 * and superOnCreate gives that code access to the superclass onCreate.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;

public class AirportSpaActivity extends AnimatedBaseActivity {


    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AirportSpaOnCreateHook.traceOnCreate(this, savedInstanceState);
    }

    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Fragment fragment = new AirportSpaFragment();
        // Extras may be null; the fragment then reads no from or dpid values.
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, fragment);
        ft.commit();
    }
}
