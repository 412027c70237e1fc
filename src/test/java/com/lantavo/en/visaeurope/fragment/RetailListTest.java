/*
 * Drives the Retail tab under the Home screen. retailTabAt opens the home at an airport, drains
 * the starts made while opening and taps Retail. retail finds that tab's fragment view by tag;
 * offers reads the adapter's names; filter opens a filter tab and taps a choice inside the select
 * view. Tests check the offer count text, the listed names, the RETAIL_LIST request's
 * trafficSiteId and condition, and an airport returned from the picker. The @Config qualifier runs
 * every test on a screen 1200dp high.
 */
package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.adapter.AirportsAdapter;
import com.lantavo.en.visaeurope.adapter.RetailsListAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The retail offers of an airport from the Home tab: the count, the Terminal and Gate filters and another airport. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RetailListTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The Home tab at the airport with its Retail tab opened. */
    public static MainActivity retailTabAt(int airportId) {
        MainActivity main = ProductsSupport.openHomeAt(airportId);
        // Each call removes one queued intent, so the empty loop ends only when every start made
        // while opening has been drained.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started on opening
        }
        StandIns.tap("Retail");
        return main;
    }

    /** The retail screen's views (the Home tab below it has views of the same ids). */
    static View retail(FragmentActivity a) {
        // Looks up the fragment by its simple class name used as a tag and searches only its own
        // view, since the Home tab beneath reuses the same ids.
        return a.getSupportFragmentManager().findFragmentByTag(RetailsListFragment.class.getSimpleName()).getView();
    }

    /** The names of the offers listed (none while the list is hidden). */
    public static List<String> offers(FragmentActivity a) {
        List<String> names = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = retail(a).findViewById(R.id.rv_retails_list);
        // Every adapter row is walked, but a name is kept only while the list is visible and only
        // for rows whose isNull is false, so a hidden list yields no names.
        for (HomeIndexEntity.InnerData row : ((RetailsListAdapter) list.getAdapter()).getData()) {
            if (list.getVisibility() == View.VISIBLE && !row.isNull()) {
                names.add(row.getName());
            }
        }
        return names;
    }

    /** Opens a filter tab and picks one of its choices. */
    static void filter(FragmentActivity a, String tab, String choice) {
        StandIns.tap(tab);
        // The choice is matched only inside fsv_retails_select, so the same text elsewhere on
        // screen is not tapped.
        StandIns.tapIn(retail(a).findViewById(R.id.fsv_retails_select), choice);
    }

    @Test
    public void listsTheAirportsOffersAndTheTerminalNarrowsThem() {
        MainActivity main = retailTabAt(101);
        // Airport 101 is sent as trafficSiteId and lists two offers with a count of 2.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.RETAIL_LIST).get("trafficSiteId"));
        assertEquals("2", ((TextView) retail(main).findViewById(R.id.tv_offer_size)).getText().toString());
        assertEquals(List.of("Albion Travel Goods", "Thames Tea Company"), offers(main));

        // The condition sent holds only a Terminal array with Terminal 2, and one offer is left.
        filter(main, "Filter", "Terminal 2");
        assertEquals(JSON.parseObject("{\"Terminal\":[\"Terminal 2\"]}"),
                JSON.parseObject(StandIns.server().lastRequest(ApiUrls.RETAIL_LIST).get("condition")));
        assertEquals(List.of("Thames Tea Company"), offers(main));

        filter(main, "Gate", "15");
        // Adding gate 15 to Terminal 2 matches nothing, so the no-data view and its message show.
        assertEquals(View.VISIBLE, retail(main).findViewById(R.id.view_no_data).getVisibility());
        assertNotNull(StandIns.findText("No offers near the selected location"));

        // The terminal tab is now labelled Terminal 2; choosing All terminals leaves only gate 15,
        // which matches Albion Travel Goods.
        filter(main, "Terminal 2", "All terminals");
        assertEquals(List.of("Albion Travel Goods"), offers(main));
    }

    @Test
    public void theAirportChipPicksAnotherAirport() {
        MainActivity main = retailTabAt(101);
        retail(main).findViewById(R.id.av_airprt).performClick();
        Activity picker = ProductsSupport.launchForResult(main);
        EditText search = picker.findViewById(R.id.et_search);
        // The search field is polled until it is enabled, and the query is typed only after that.
        StandIns.pumpUntil("the retail airports", search::isEnabled);
        search.setText("Paris");
        StandIns.pumpUntil("the match", () -> StandIns.findText(picker.getWindow().getDecorView(), "Paris Charles de Gaulle Airport( CDG )") != null);
        // The row reads with "( CDG )" after the name, but the tap matches the name alone.
        StandIns.tapIn(picker.getWindow().getDecorView(), "Paris Charles de Gaulle Airport");
        StandIns.returnResult(main, picker);

        // The returned airport reloads the list with trafficSiteId 102, one offer and a count of
        // 1.
        assertEquals("102", StandIns.server().lastRequest(ApiUrls.RETAIL_LIST).get("trafficSiteId"));
        assertEquals("1", ((TextView) retail(main).findViewById(R.id.tv_offer_size)).getText().toString());
        assertEquals(List.of("Maison Parfum"), offers(main));

        // Opened again, the picker lists the airports with offers it loaded; a search that finds
        // nothing and is cleared lists them once again, not twice.
        retail(main).findViewById(R.id.av_airprt).performClick();
        Activity again = ProductsSupport.launchForResult(main);
        EditText query = again.findViewById(R.id.et_search);
        StandIns.pumpUntil("the retail airports", query::isEnabled);
        // rows is the list the adapter returns; its size is read again after the failed search is
        // cleared and compared with the size taken before typing.
        List<MultiItemEntity> rows = ((AirportsAdapter) ((RecyclerView) again.findViewById(R.id.rv_airports)).getAdapter()).getData();
        int listed = rows.size();
        query.setText("zzzz");
        StandIns.pumpUntil("the empty row", () -> StandIns.findText(again.getWindow().getDecorView(), "No airport found") != null);
        query.setText("");
        assertEquals(listed, rows.size());
    }
}
