/*
 * Opens the Spa tab on the Home screen and checks three things: the spa list for an airport, a
 * pull to refresh that picks up a spa added to the server store, and switching airports through a
 * searchable picker. spaTabAt is reused by SpaDetailTest. It loads the spa airports and pumps
 * before the Home screen opens, then taps the Spa tab. names turns the rv_spa rows into strings
 * through ProductsSupport.rows, and the assertions match them by prefix.
 */
package com.lantavo.en.visaeurope.activity.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.manager.AirportManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The spas of an airport from the Home tab: the list, pull to refresh and picking the spa airport. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpaListTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The Home tab at the airport, its Spa tab opened, once start-up has stored the spa airports. */
    static MainActivity spaTabAt(int airportId) {
        // Loads the spa airports with false and no callback, and pumps, so they are in place when
        // the Home screen opens at the given airport.
        AirportManager.loadSpaAirports(RuntimeEnvironment.getApplication(), false, null);
        StandIns.pumpWhileCalled();
        MainActivity main = ProductsSupport.openHomeAt(airportId);
        StandIns.tap("Spa");
        return main;
    }

    static List<String> names(Activity a) {
        return ProductsSupport.rows(a.findViewById(R.id.rv_spa));
    }

    @Test
    public void listsTheSpasOfTheAirportAndRefreshes() {
        MainActivity main = spaTabAt(101);
        // The list request names the airport in its sid parameter, here 101.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.SPA_LIST).get("sid"));
        assertNotNull(StandIns.findText("London Heathrow Airport"));
        assertNotNull(StandIns.findText("London, LHR"));
        List<String> rows = names(main);
        assertEquals(2, rows.size());
        // Each row joins its texts with " | ", and startsWith leaves any trailing fields out of
        // the check.
        assertEquals(true, rows.get(0).startsWith("Heathrow Calm Spa | 1 | 06:00-20:00 | Terminal 5"));
        assertEquals(true, rows.get(1).startsWith("Skyline Massage Studio | 0 | 05:30-21:30 | Terminal 3"));

        // A spa opened at the airport since shows after a pull to refresh.
        JSONObject spa = StandIns.server().store.find("spas", "id", 4102).clone();
        // Cloned from spa 4102 so the new record has every field a row needs; only id and name
        // change before it is appended to the spas table.
        spa.put("id", 4103);
        spa.put("name", "Terminal 2 Wellness");
        StandIns.server().store.table("spas").add(spa);
        // As the pull gesture does: the spinner on, then the fragment's refresh.
        AirportSpaFragment spas = (AirportSpaFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SwipeRefreshLayout pull = spas.getView().findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);
        spas.onRefresh();
        // The list is read only once the spinner is off again, which happens when the refresh has
        // finished; 2 rows become 3.
        StandIns.pumpUntil("the refreshed list", () -> !pull.isRefreshing());
        assertEquals(3, names(main).size());
    }

    @Test
    public void picksAnotherSpaAirportAndFindsNoneForAnUnknownName() {
        MainActivity main = spaTabAt(101);
        StandIns.tap("London Heathrow Airport");
        // Tapping the current airport's name starts the picker for a result, and the wait lets its
        // airport list load.
        Activity picker = ProductsSupport.launchForResult(main);
        StandIns.pumpUntil("the spa airports", () -> StandIns.findText("Adolfo Suárez Madrid-Barajas Airport") != null);

        EditText search = picker.findViewById(R.id.et_search);
        // A query with no match shows the empty note and hides even the current airport; the
        // lowercase "madrid" still finds its airport and the note is gone.
        search.setText("XYZ");
        StandIns.pumpUntil("the empty result", () -> StandIns.findText("No airport found") != null);
        assertNull(StandIns.findText(picker.getWindow().getDecorView(), "London Heathrow Airport"));
        search.setText("madrid");
        StandIns.pumpUntil("the match", () -> StandIns.findText("Adolfo Suárez Madrid-Barajas Airport") != null);
        assertEquals(View.GONE, picker.findViewById(R.id.tv_no_result).getVisibility());
        StandIns.tap("Adolfo Suárez Madrid-Barajas Airport");
        // Returning the picker's result makes the tab reload with sid 103, which lists a single
        // spa.
        StandIns.returnResult(main, picker);

        assertEquals("103", StandIns.server().lastRequest(ApiUrls.SPA_LIST).get("sid"));
        assertNotNull(StandIns.findText("Madrid, MAD"));
        assertEquals(1, names(main).size());
        assertEquals(true, names(main).get(0).startsWith("Oasis Spa Barajas"));
    }
}
