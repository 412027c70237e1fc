package com.lantavo.en.visaeurope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Steps the Me-tab and profile tests share: opening the Me tab and tapping what shows a text. */
public final class ProfileSteps {
    private ProfileSteps() {
    }

    /** Taps the view showing exactly the text (in the window of the newest view holding it), or its row. */
    public static void tap(String text) {
        View view = StandIns.findText(text);
        if (view == null || labelled(view.getRootView(), text) == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        tapRow(labelled(view.getRootView(), text));
    }

    private static void tapRow(View view) {
        ViewParent p = view.getParent();
        while (!view.isClickable() && p instanceof View) {
            view = (View) p;
            p = view.getParent();
        }
        view.performClick();
    }

    /** The visible text view under root showing exactly this text, or null. */
    public static TextView labelled(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().equals(text) ? (TextView) root : null;
        }
        TextView found = null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && found == null; i++) {
            found = labelled(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Starts the main screen as the app does, opens its Me tab and waits for its menu. */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab's click (the tab bar's third), as ShellMainActivityTest taps tabs.
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTab(2);
        StandIns.pumpUntil("the Me menu", () -> labelled(main.getWindow().getDecorView(), "About") != null);
        return main;
    }

    /** Taps a row and opens the screen it started. */
    public static Activity open(String row) {
        tap(row);
        return launchNext();
    }

    /** Opens the screen the app started last, passing over the system's permission requests. */
    public static Activity launchNext() {
        return launchNextController().get();
    }

    /** As launchNext, with the controller that moves the screen through its lifecycle. */
    public static ActivityController<? extends Activity> launchNextController() {
        Intent next;
        do {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until it has started the screen (left for launchNext). */
    public static void pumpUntilStarted(Class<? extends Activity> screen) {
        StandIns.pumpUntil(screen.getSimpleName() + " to start", () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
    }
}
