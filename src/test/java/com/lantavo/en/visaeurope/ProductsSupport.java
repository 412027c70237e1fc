package com.lantavo.en.visaeurope;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

/** Test support of the airport, lounge and dining tests: the screens as the app opens them, and what they show. */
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

    /** Opens the screen that the opener started for a result, as Android would (StandIns.returnResult hands its result back). */
    public static Activity launchForResult(FragmentActivity opener) {
        assertNotNull("nothing started for a result", Shadows.shadowOf(opener).peekNextStartedActivityForResult());
        return StandIns.launchNext();
    }
}
