/*
 * Checks the Home tab for a logged-in member; member runs before each test and grants location and
 * storage permissions. home builds the main screen and waits until a given text appears. heathrow
 * builds the entity for airport 101, which is either returned from the picker or saved to
 * NearbyAirportCache beforehand so home opens there. card climbs from a text to its row in the
 * pager. Requests are read back from the server's record, and boot-up flags are switched in the
 * store's bootUp object before the screen that loads them is set up.
 */
package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.common.AirportSearchActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.fragment.product.ProductListFragment;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Home tab: an airport's index, the airport picker, rows that open lists and details, the boot-up flags. */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeFragmentTest {
    @Rule
    public final StandIns app = new StandIns();

    @Before
    public void member() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static MainActivity home(String shown) {
        // setup takes the activity through create, start and resume; the wait then ends once the
        // given text shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.pumpUntil(shown, () -> StandIns.findText(shown) != null);
        return main;
    }

    /**
     * Sets only the id, name, city and IATA code. The header "London Heathrow Airport - LHR" and
     * the airportId 101 in the request are checked against these values.
     */
    private static AirportEntity heathrow() {
        AirportEntity heathrow = new AirportEntity();
        heathrow.setId(101);
        heathrow.setName("London Heathrow Airport");
        heathrow.setCityName("London");
        heathrow.setIataCode("LHR");
        return heathrow;
    }

    /** The card of a pager row showing the text. */
    private static View card(String shown) {
        View v = StandIns.findText(shown);
        // Climbs parents until the parent is the RecyclerView with id rv_pager, skipping any other
        // RecyclerView on the way, so the view returned is the pager row itself.
        while (!(v.getParent() instanceof RecyclerView) || ((View) v.getParent()).getId() != R.id.rv_pager) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void homeShowsTheAirportsIndexAndTakesAnotherFromThePicker() {
        // No airport chosen yet: the app's own default, Warsaw.
        MainActivity main = home("Chopin Amber Lounge");
        // The index image request sends the screen width, 320 under the default test screen.
        assertEquals("320", StandIns.server().lastRequest(ApiUrls.INDEX_IMAGE).get("screenWidth"));
        for (String tab : new String[]{"v3_IndexSearchView_lounge", "v3_IndexSearchView_dining", "v3_IndexSearchView_retails",
                "v3_IndexSearchView_spa"}) {
            // The labels are looked up through LanguageUtils, so the check holds in whatever
            // language is loaded.
            assertNotNull(tab, StandIns.findText(LanguageUtils.getString(tab)));
        }

        main.findViewById(R.id.rel_Airport).performClick();
        // The airport control starts the picker for a result; a Heathrow entity under "airport" is
        // fed back as RESULT_OK.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AirportSearchActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("airport", heathrow());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, chosen);

        StandIns.pumpUntil("Heathrow's home", () -> StandIns.findText("Skyline Lounge") != null);
        // The home reloads with airportId 101, shows the header with the IATA code, drops Warsaw's
        // lounge and saves Heathrow in NearbyAirportCache.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.HOME_INDEX).get("airportId"));
        assertNotNull(StandIns.findText("London Heathrow Airport - LHR"));
        assertNull(StandIns.findText("Chopin Amber Lounge"));
        assertEquals(101, NearbyAirportCache.loadNearbyAirport().getId());
    }

    @Test
    public void homeRowsOpenTheirListOrDetailAndAnAirportDeal() {
        NearbyAirportCache.saveNearbyAirport(heathrow());
        MainActivity main = home("Skyline Lounge");

        card("Skyline Lounge").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A lounge row starts the detail screen with the lounge id "2101" as a string extra.
        assertEquals("2101", detail.getStringExtra("id"));

        card("Paris Charles de Gaulle Airport").performClick();
        // An airport deal row instead tells the server to set the airport, sending Paris's id 102.
        StandIns.pumpUntil("the chosen airport", () -> StandIns.server().lastRequest(ApiUrls.SET_AIRPORT) != null);
        assertEquals("102", StandIns.server().lastRequest(ApiUrls.SET_AIRPORT).get("id"));

        ((View) StandIns.findText(LanguageUtils.getString("Index_Products_See_All")).getParent()).performClick();
        StandIns.pump(200);
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ProductListFragment);
    }

    @Test
    public void aBootUpFlagTurnedOffHidesItsTabAndRow() {
        NearbyAirportCache.saveNearbyAirport(heathrow());
        // With spaIcon false, the spa tab is missing from custom_tab_layout and Heathrow's spa row
        // is not shown, while the lounge tab stays.
        StandIns.server().store.object("bootUp").put("spaIcon", false);

        MainActivity main = home("Skyline Lounge");
        StandIns.pumpWhileCalled();

        assertNull(StandIns.findText(main.findViewById(R.id.custom_tab_layout), LanguageUtils.getString("v3_IndexSearchView_spa")));
        assertNull(StandIns.findText("Heathrow Calm Spa"));
        assertNotNull(StandIns.findText(LanguageUtils.getString("v3_IndexSearchView_lounge")));
    }

    @Test
    public void aCardChosenAgainRefreshesTheFlagsOfTheOpenHome() {
        NearbyAirportCache.saveNearbyAirport(heathrow());
        MainActivity main = home("Skyline Lounge");
        StandIns.pumpWhileCalled();
        // The tab layout view is kept from before the membership screen runs, so the same open
        // home is checked afterwards.
        View tabs = main.findViewById(R.id.custom_tab_layout);
        assertNotNull(StandIns.findText(tabs, LanguageUtils.getString("v3_IndexSearchView_spa")));

        // The server turns spa off; the member picks a card in the card list, which shows the membership splash.
        StandIns.server().store.object("bootUp").put("spaIcon", false);
        Robolectric.buildActivity(MembershipActivity.class).setup();
        StandIns.pumpWhileCalled();

        // The open home's tab layout drops spa without the home being built again.
        assertNull(StandIns.findText(tabs, LanguageUtils.getString("v3_IndexSearchView_spa")));
    }
}
