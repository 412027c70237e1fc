package com.lantavo.dalvitra.dpviews.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host (one fragment per tab). A tab switch can be refused
 * ({@link OnTabInterceptListener}); a refused switch and a click on the shown tab are reported
 * ({@link OnTabUnchangedListener}). {@link #setNextTab} names the tab {@link #refresh} opens.
 */
public class DpFragmentTabHost extends FragmentTabHost {

    public interface OnTabInterceptListener {
        /** true keeps the shown tab. */
        boolean onTabIntercept(String tabCode);
    }

    public interface OnTabUnchangedListener {
        /** A switch to tabCode was refused. */
        void onTabUnchanged(String tabCode);

        /** The shown tab was clicked again. */
        void onTabReselected(String tabCode);
    }

    private final List<String> tabCodes = new ArrayList<>();
    private OnTabInterceptListener interceptListener;
    private OnTabUnchangedListener unchangedListener;
    private String nextTab;

    public DpFragmentTabHost(Context context) {
        super(context);
    }

    public DpFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabCodes.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        int current = getCurrentTab();
        if (current >= 0 && index >= 0 && index < tabCodes.size()) {
            String tabCode = tabCodes.get(index);
            if (index == current) {
                if (unchangedListener != null) {
                    unchangedListener.onTabReselected(tabCode);
                }
            } else if (interceptListener != null && interceptListener.onTabIntercept(tabCode)) {
                if (unchangedListener != null) {
                    unchangedListener.onTabUnchanged(tabCode);
                }
                return;
            }
        }
        super.setCurrentTab(index);
    }

    public void setOnTabInterceptListener(OnTabInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnTabUnchangedListener(OnTabUnchangedListener listener) {
        this.unchangedListener = listener;
    }

    /**
     * The tab the next {@link #refresh} (the screen's onResume) opens.
     */
    public void setNextTab(String tabCode) {
        nextTab = tabCode;
    }

    /**
     * Opens the tab set by {@link #setNextTab}, if one waits.
     */
    public void refresh() {
        if (nextTab != null) {
            String tabCode = nextTab;
            nextTab = null;
            setCurrentTabByTag(tabCode);
        }
    }
}
