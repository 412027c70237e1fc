package com.lantavo.en.visaeurope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Test support of the airport, lounge and dining jobs: the screens as the app opens them, and what they show. */
public class ProductsSupport {
    /** The stand-in's airport of this id, as the app stores a picked one. */
    public static AirportEntity airport(int id) {
        return JSON.parseObject(StandIns.server().store.find("airports", "id", id).toJSONString(), AirportEntity.class);
    }

    /** Opens the main screen with this airport picked, as after the airport picker. */
    public static MainActivity openHomeAt(int airportId) {
        NearbyAirportCache.saveNearbyAirport(airport(airportId));
        StandIns.passIntegrityCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.pumpWhileCalled();
        return main;
    }

    /** Taps a visible text and lets the app answer. */
    public static void tap(String text) {
        View v = exact(text);
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        StandIns.pumpWhileCalled();
    }

    /** The visible view showing exactly this text in the newest window that has one, else the first holding it. */
    public static View exact(String text) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = exact((View) roots.get(i), text);
                if (found != null) {
                    return found;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return StandIns.findText(text);
    }

    private static View exact(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = exact(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views a recycler view shows, row by row (each row's texts joined by " | "). */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(list.getChildAt(i), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static Intent lastRequest;

    /** Opens the screen that the opener started for a result, as Android would. */
    public static Activity launchForResult(FragmentActivity opener) {
        lastRequest = Shadows.shadowOf(opener).peekNextStartedActivityForResult().intent;
        return StandIns.launchNext();
    }

    /** Hands the result of the screen opened by launchForResult (which has finished) back to its opener, as Android does. */
    public static void returnResult(FragmentActivity opener, Activity opened) {
        ShadowActivity shadow = Shadows.shadowOf(opened);
        Shadows.shadowOf(opener).receiveResult(lastRequest, shadow.getResultCode(), shadow.getResultIntent());
        StandIns.pumpWhileCalled();
    }
}
