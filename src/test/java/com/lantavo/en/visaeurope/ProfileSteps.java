package com.lantavo.en.visaeurope;

import android.app.Activity;

import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;

import org.robolectric.Robolectric;

/** Steps the Me-tab and profile tests share: opening the Me tab and the screens of its rows. */
public final class ProfileSteps {
    private ProfileSteps() {
    }

    /** Starts the main screen as the app does, opens its Me tab and waits for its menu. */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab's click (the tab bar's third), as ShellMainActivityTest taps tabs.
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTab(2);
        StandIns.pumpUntil("the Me menu", () -> StandIns.findExact(main.getWindow().getDecorView(), "About") != null);
        return main;
    }

    /** Taps a row and opens the screen it started. */
    public static Activity open(String row) {
        StandIns.tap(row);
        return StandIns.launchNext();
    }
}
