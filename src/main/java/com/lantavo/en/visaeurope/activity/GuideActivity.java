/*
 * Onboarding screen that shows five GuideFragment pages in a ViewPager, with a row of dot
 * indicators beneath and sign-up and login buttons. initView finds the views and builds the pages,
 * and each page selection calls updateIndicator to mark the matching dot active. Indicator
 * children are inflated once per fragment, so child i of the indicator layout stands for page i.
 * updateIndicator relies on this when it casts each child to ImageView.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateActivity;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.adapter.FragmentListAdapter;
import com.lantavo.en.visaeurope.fragment.GuideFragment;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AnimatedBaseActivity {

    /**
     * Page fragments in display order; the list size also sets the number of indicator dots.
     */
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Button signUpButton;
    private Button loginButton;
    /**
     * Only onPageSelected reacts, so the active dot changes when a new page is selected, not while
     * the user drags.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        indicatorLayout = (LinearLayout) findViewById(R.id.linearTab);
        signUpButton = (Button) findViewById(R.id.btn_sinup, true);
        loginButton = (Button) findViewById(R.id.btn_login, true);
        initPages();
        // Labels come from the language strings under these keys, paired with the buttons by array
        // position.
        LanguageUtils.setTexts(new TextView[]{signUpButton, loginButton},
                new String[]{"V2_4_0_SignUp",
                        "welcome_title_Login"});
    }

    private void initPages() {
        fragments = new ArrayList<>();
        // Each fragment gets its page number as a string, "1" to "5".
        GuideFragment fragmentOne = GuideFragment.newInstance("1");
        GuideFragment fragmentTwo = GuideFragment.newInstance("2");
        GuideFragment fragmentThree = GuideFragment.newInstance("3");
        GuideFragment fragmentFour = GuideFragment.newInstance("4");
        GuideFragment fragmentFive = GuideFragment.newInstance("5");
        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);
        fragments.add(fragmentFour);
        fragments.add(fragmentFive);
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that call does not update the dots.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Dots must exist before updateIndicator runs, since it reads one child per fragment.
        addIndicators();
        // Marks the starting page by hand, because no page-selected event has fired yet.
        updateIndicator(0);
    }

    private void addIndicators() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < fragments.size(); i++) {
            // One view_point layout per fragment, with indicatorLayout as its parent.
            LayoutInflateTimer.inflateTimed(inflater, R.layout.view_point, indicatorLayout, true);
        }
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            ImageView iv = (ImageView) indicatorLayout.getChildAt(i);
            // Every dot is first set inactive and only the one at index is switched; index 2, say,
            // leaves dots 0, 1, 3 and 4 inactive.
            iv.setImageResource(R.drawable.icon_dot_inactive);
            if (index == i) {
                iv.setImageResource(R.drawable.icon_dot_active);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the routing below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sinup:
                navigateToRegister();
                break;
            case R.id.btn_login:
                navigateToLogin();
                break;
        }
    }

    private void navigateToLogin() {
        Bundle bundle = new Bundle();
        // LoginActivity receives "from" set to "area_router_login"; registration is started with
        // no extras.
        bundle.putString("from", "area_router_login");
        ActivityNavigator.startActivityWithBundle(this, LoginActivity.class, bundle);
    }

    private void navigateToRegister() {
        ActivityNavigator.startActivity(this, RegisterActivateActivity.class);
    }
}
