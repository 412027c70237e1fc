/*
 * Hosts RetailsListFragment for the list screen, building it from the visibility int and the
 * InnerData that RetailsDetailsActivity.openRetailsList puts in the intent.
 */
package com.lantavo.en.visaeurope.activity.retails;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.fragment.RetailsListFragment;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

/**
 * 商城-列表
 * <p>
 * RetailsList
 */
public class  RetailsListActivity extends AnimatedBaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_retails;
    }

    @Override
    protected void initView() {
        // The visibility defaults to 2 when the extra is missing; the fragment is swapped in with
        // commitAllowingStateLoss, which does not throw if the activity state was already saved.
        int state = getIntent().getIntExtra(RetailsListFragment.argKey, 2);
        HomeIndexEntity.InnerData data = (HomeIndexEntity.InnerData) getIntent().getSerializableExtra(RetailsListFragment.ARG_RETAILDATA);

        RetailsListFragment fragment = RetailsListFragment.createWithArgs(state, data);

        // 切换Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_retils, fragment);
        transaction.commitAllowingStateLoss();
    }
}
