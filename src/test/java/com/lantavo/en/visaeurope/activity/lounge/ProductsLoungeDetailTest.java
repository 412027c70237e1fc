/*
 * Checks the lounge detail: opening it from an airport's lounge list, the facts and prices it
 * shows, the favourite toggle, where "Member access" leads, and the fallback to an offline pack
 * when the detail request goes unanswered. openFromTheList performs the taps and returns the
 * loaded detail. next pops the next started intent without building it, so each call consumes one
 * intent and returns null when none is queued.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.utils.FavourPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A lounge's detail, opened from the lounge list. */
@RunWith(RobolectricTestRunner.class)
public class ProductsLoungeDetailTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * airportId selects the airport the home screen opens at; lounge must be the row's exact text.
     */
    private static Activity openFromTheList(int airportId, String lounge) {
        ProductsSupport.openHomeAt(airportId);
        StandIns.tap("Lounges");
        StandIns.tap(lounge);
        Activity detail = StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return detail;
    }

    private static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheLoungeItsFacilitiesPriceAndAccessAndKeepsAFavourite() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity detail = openFromTheList(101, "Skyline Lounge");
        // The detail is requested by lounge id, sent as a string.
        assertEquals("2101", StandIns.server().lastRequest(ApiUrls.LOUNGE_DETAIL).get("id"));
        // "Buy access\n£35.00" is a single text with a line break, so findExact must match both
        // lines together.
        for (String shown : new String[]{"05:00-22:00", "Terminal 5", "A15", "Buy access\n£35.00", "Member access"}) {
            assertNotNull(shown, StandIns.findExact(shown));
        }

        // Tapping the "+5" count opens the full facilities screen. It is finished before the
        // favourite buttons are clicked on the detail.
        StandIns.tap("+5");
        Activity facilities = StandIns.launchNext();
        assertNotNull(StandIns.findText("Flight information"));
        facilities.finish();

        detail.findViewById(R.id.btn_favour1).performClick();
        // The favourite is keyed by lounge id "2101" and, unlike the dining entry, also stores the
        // city name.
        JSONObject favour = JSON.parseObject(FavourPrefs.getFavour(detail, "2101"));
        assertEquals("Skyline Lounge", favour.getString("name"));
        assertEquals("lounge", favour.getString("type"));
        assertEquals("London", favour.getString("cityName"));
        detail.findViewById(R.id.btn_favour2).performClick();
        assertNull(FavourPrefs.getFavour(detail, "2101"));

        // Anna's card admits her: member access shows her cards.
        StandIns.tap("Member access");
        // For this member, member access starts CardActivity.
        assertEquals(CardActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aPartnerLoungeIsEnteredThroughThePartnersPage() {
        StandIns.logIn("anna", "Warsaw#2024");
        // At airport 102 the same tap starts a web page instead of the cards.
        openFromTheList(102, "Étoile Lounge");
        StandIns.tap("Member access");
        Intent web = next();
        assertEquals(WebWithoutTitleBarActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is checked, so the base address may vary.
        assertTrue(web.getStringExtra("url").endsWith("/pages/lounge-access.html"));
    }

    @Test
    public void withoutAnAnswerTheDetailComesFromTheOfflinePack() throws Exception {
        // The offline pack of the nearby airport, unpacked where the app keeps it.
        File dir = new File(StorageDirs.offlineDir + "en_US");
        // The folder must exist before files are copied into it.
        dir.mkdirs();
        // Fetches the pack from the server's files address and copies every entry flat into the
        // folder. Files.copy throws if a target file already exists, and an entry inside a
        // subfolder would need that folder created first.
        try (InputStream in = new URL(ApiUrls.BASE_URL + "files/offline/en_US.zip").openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Files.copy(zip, new File(dir, e.getName()).toPath());
            }
        }
        // The nearby airport is saved before the screen starts; the screen is opened directly, so
        // no home screen is involved.
        com.lantavo.en.visaeurope.cache.NearbyAirportCache.saveNearbyAirport(ProductsSupport.airport(101));
        // The server gives no answer for the detail (HTTP 404).
        StandIns.server().route(ApiUrls.LOUNGE_DETAIL, null);

        // Opened directly with the "id" extra "2102"; this lounge's details must then come from
        // the unpacked files.
        StandIns.open(LoungeDetailActivity.class, "id", "2102");

        // Waits for the name, since the fallback runs only after the request has failed.
        StandIns.pumpUntil("the offline detail", () -> StandIns.findExact("Aurora Lounge") != null);
        assertNotNull(StandIns.findExact("06:00-21:30"));
    }
}
