/*
 * Hosts one product filter fragment, chosen by an integer type passed in the start intent, and
 * returns its result through the caller's callback. start packs the filter condition and the type
 * into a Bundle. initView reads that Bundle back, picks the fragment and hands it the whole Bundle
 * as arguments.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.fragment.product.FilterGateFragment;
import com.lantavo.en.visaeurope.fragment.product.FilterSortFragment;
import com.lantavo.en.visaeurope.fragment.product.FilterTagFragment;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.utils.PermissionUtils;

import java.io.Serializable;

public class ProductFilterActivity extends AnimatedBaseActivity {

    public static void start(Fragment fragment, int requestCode, int fragmentType, Serializable condition, PermissionUtils.ActivityResultCallback callback) {

        Bundle data = new Bundle();
        data.putSerializable("condition", condition);
        data.putInt("fragment_type", fragmentType);
        ActivityNavigator.startFragmentActivityForResultWithBundle(fragment, ProductFilterActivity.class, data, requestCode, callback);
    }

    @Override
    protected int getLayoutRes() {
        // -1 gives the screen no layout of its own; the chosen fragment is placed straight into
        // android.R.id.content.
        return -1;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;

        int fragmentType = bundle.getInt("fragment_type", -1);
        Fragment fragment = null;
        // Only 176, 276 and 576 map to a fragment (tag, gate and sort); a missing or other type
        // leaves the screen with no fragment.
        if (fragmentType != -1) {
            if (fragmentType == 176) {
                fragment = new FilterTagFragment();
            } else if (fragmentType == 276) {
                fragment = new FilterGateFragment();
            } else if (fragmentType == 576) {
                fragment = new FilterSortFragment();
            }
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
            ActivityNavigator.replaceFragment(getSupportFragmentManager(), android.R.id.content, fragment, false);
        }
    }
}
