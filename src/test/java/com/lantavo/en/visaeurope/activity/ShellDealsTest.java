/*
 * Opens MenuDealsActivity directly after saving a nearby airport with id 101, then checks the
 * deals request, the tab title text and the page the WebView loaded. The saved airport is the only
 * place the id comes from here, so it must be written before the activity is built; the request's
 * sid parameter must then be "101". The page is fetched again through its URL and must name the
 * airport and include a bold deal line.
 */
package com.lantavo.en.visaeurope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The deals page of the airport the member is at (nothing in the app opens it: started directly). */
@RunWith(RobolectricTestRunner.class)
public class ShellDealsTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void theDealsPageShowsTheMemberDealsOfTheAirport() throws Exception {
        AirportEntity heathrow = new AirportEntity();
        heathrow.setId(101);
        NearbyAirportCache.saveNearbyAirport(heathrow);

        MenuDealsActivity deals = Robolectric.buildActivity(MenuDealsActivity.class).setup().get();
        WebView web = deals.findViewById(R.id.webView);
        // The WebView shadow records the last loaded URL and holds null until a load is made, so
        // this wait ends once the page has been requested.
        StandIns.pumpUntil("the deals page", () -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("101", StandIns.server().lastRequest(ApiUrls.DEALS_URL).get("sid"));
        assertNotNull(StandIns.findText(LanguageUtils.getString("tabbar2_title")));
        String page;
        // Fetches the loaded URL with URL.openStream; the "\\A" delimiter makes Scanner return the
        // whole stream as one token, and try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The page text is passed as the assertion message so a failure shows what was actually
        // loaded.
        assertTrue(page, page.contains("London Heathrow Airport") && page.contains("Thames Kitchen</b>: 15% off"));
    }
}
