/*
 * Exercises the airport picker used by the lounge list, and an older standalone airport picker.
 * openPicker sets a fixed location through system properties and grants the location permission.
 * It then opens the Lounges tab and the picker for a result, and returns once the search field is
 * enabled. shown turns the picker's adapter rows into IATA codes, or the title of the empty row,
 * so whole result lists can be compared in order. type sets the search text and pumps until the
 * results settle. The tests check the nearby and recent sections and the ranking of matches,
 * including a member whose agent limits the airports.
 */
package com.lantavo.en.visaeurope.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.LoadingActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.adapter.AirportsAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.SearchEmptyEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking an airport for the lounge list: nearby, search over the stored airports, the choice back in the list. */
@RunWith(RobolectricTestRunner.class)
public class ProductsAirportSearchTest {
    /**
     * The rule provides the server, store and session behind the StandIns calls; the airport table
     * it starts with is filled by the picker's first fetch.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Each row is either an airport, shown by its IATA code, or the empty-result row, shown by its
     * title; any other row type would fail the cast.
     */
    private static List<String> shown(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.rv_airports);
        List<String> names = new ArrayList<>();
        for (MultiItemEntity row : ((AirportsAdapter) list.getAdapter()).getData()) {
            names.add(row instanceof AirportEntity ? ((AirportEntity) row).getIataCode()
                    : ((SearchEmptyEntity) row).getTitle());
        }
        return names;
    }

    /**
     * After the calls are answered, 200 more milliseconds are pumped so results posted later by
     * the picker reach the adapter before the test reads it.
     */
    private static void type(Activity picker, String text) {
        ((EditText) picker.findViewById(R.id.et_search)).setText(text);
        StandIns.pumpWhileCalled();
        StandIns.pump(200);
    }

    /** Opens the lounge list at Heathrow and its airport picker, standing near Paris. */
    private static Activity openPicker(MainActivity main) {
        // The coordinates are handed to LocationClient through its setting properties and must be
        // set before the picker asks for a position.
        System.setProperty(LocationClient.LATITUDE_SETTING, "48.8566");
        System.setProperty(LocationClient.LONGITUDE_SETTING, "2.3522");
        // Without the fine-location grant the picker could not offer a nearby airport.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandIns.tap("Lounges");
        main.findViewById(R.id.av_product_airport).performClick();
        // The picker is started for a result from the main screen; launchForResult builds that
        // started activity.
        Activity picker = ProductsSupport.launchForResult(main);
        // The search field stays disabled until the picker is ready, so typing earlier would be
        // lost.
        StandIns.pumpUntil("the search to open", () -> picker.findViewById(R.id.et_search).isEnabled());
        return picker;
    }

    @Test
    public void picksANearbyOrFoundAirportForTheLoungeList() {
        // openHomeAt places the Home tab at the airport id given, which the lounge list starts
        // from.
        MainActivity main = ProductsSupport.openHomeAt(101);
        Activity picker = openPicker(main);
        // The lounge airports were fetched into the empty table; the position gave the nearby one.
        assertEquals("lounge", StandIns.server().lastRequest(ApiUrls.AIRPORT_LIST).get("pmCode"));
        StandIns.pumpUntil("the nearby airport", () -> shown(picker).contains("CDG"));
        assertNotNull(StandIns.findText("Nearby airport"));

        type(picker, "Warsaw");
        assertEquals("WAW", shown(picker).get(0));
        StandIns.tap("Warsaw Chopin Airport");
        // returnResult delivers the picker's result to the main screen, which then reloads its
        // product list for the picked airport.
        StandIns.returnResult(main, picker);

        // The new product request carries the picked airport's id as sid.
        assertEquals("104", StandIns.server().lastRequest(ApiUrls.PRODUCT_LIST).get("sid"));
        StandIns.pumpUntil("the Warsaw lounges", () -> StandIns.findText("Chopin Amber Lounge") != null);
        // The pick is remembered: the next picker lists it under the recent airports.
        main.findViewById(R.id.av_product_airport).performClick();
        Activity again = ProductsSupport.launchForResult(main);
        StandIns.pumpUntil("the recent airports", () -> shown(again).contains("WAW"));
        assertNotNull(StandIns.findText("Recently viewed"));
    }

    @Test
    public void anExactMatchComesFirstThenPartMatchesAndNoneShowsTheEmptyRow() {
        MainActivity main = ProductsSupport.openHomeAt(101);
        Activity picker = openPicker(main);

        // An exact code match ranks first, ahead of any airport whose name merely contains the
        // text.
        type(picker, "mad");
        assertEquals(Arrays.asList("MAD"), shown(picker).subList(0, 1));
        // A country name matches both of its airports, in this order.
        type(picker, "spain");
        assertEquals(Arrays.asList("MAD", "BCN"), shown(picker).subList(0, 2));
        // Part of a name, by name; then the nearby airport as before.
        type(picker, "ar");
        // Five entries for "ar": four airports matched by name, then the nearby section, which
        // lists CDG a second time.
        assertEquals(Arrays.asList("MAD", "BCN", "CDG", "WAW", "CDG"), shown(picker));
        type(picker, "zzzz");
        // With no match the list holds only the empty row, read through its title.
        assertEquals("No airport found", shown(picker).get(0));
    }

    @Test
    public void aMembersAgentSeesOnlyItsAirports() {
        // Lucia's agent offers its lounges and restaurants at Madrid and Barcelona only.
        StandIns.logIn("lucia", "Barajas2024");
        // openHomeAt here takes another airport id, and the logged-in member's agent limits which
        // airports are offered.
        MainActivity main = ProductsSupport.openHomeAt(103);
        Activity picker = openPicker(main);
        // Compared with the same search for a member without limits, WAW and the first CDG are
        // gone: only the two permitted airports remain, then the nearby one.
        type(picker, "ar");
        // (then the nearby airport, which the limits leave as it is)
        assertEquals(Arrays.asList("MAD", "BCN", "CDG"), shown(picker));
    }

    @Test
    public void theOlderPickerOffersTheNearbyAirportAndFindsOneTheStartLoaded() {
        // Nothing in the app opens this picker but the flight search, which nothing opens either.
        // A member's start loads every airport, which the picker searches.
        StandIns.logIn("anna", "Warsaw#2024");
        // Building LoadingActivity from the package's launch intent starts the app the way the
        // launcher does.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        // The wait is for a request asking for every airport, not the lounge list's own fetch,
        // since that is what this picker searches.
        StandIns.pumpUntil("the airport list", () -> StandIns.server().requests(ApiUrls.AIRPORT_LIST).stream().anyMatch(r -> "all".equals(r.get("pmCode"))));
        StandIns.pumpWhileCalled();
        // These coordinates make Warsaw the nearby airport for this picker, unlike the other
        // tests.
        System.setProperty(LocationClient.LATITUDE_SETTING, "52.2297");
        System.setProperty(LocationClient.LONGITUDE_SETTING, "21.0122");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity picker = Robolectric.buildActivity(SearchAirportActivity.class).setup().get();
        StandIns.pumpUntil("the nearby airport", () -> StandIns.findText("Warsaw Chopin Airport") != null);
        assertNotNull(StandIns.findText("Nearby airport"));
        ((EditText) picker.findViewById(R.id.et_search)).setText("Paris");
        StandIns.pumpUntil("the search", () -> StandIns.findText("Paris Charles de Gaulle Airport") != null);
        StandIns.tap("Paris Charles de Gaulle Airport");
        // Tapping a result stores that airport in NearbyAirportCache and closes the picker; the
        // test checks the stored id and that the picker is finishing.
        assertEquals(102, com.lantavo.en.visaeurope.cache.NearbyAirportCache.loadNearbyAirport().getId());
        assertEquals(true, picker.isFinishing());
    }
}
