/*
 * Drives the product list on the main screen through taps and picker screens, then checks the
 * names held by the list's adapter and the params of the last product-list request. shown reads
 * the adapter's data in order, and pick taps a tag, takes the picker activity that tap started,
 * taps choices in it and hands its result back to main. Each pick must follow a tap that opens a
 * picker. The first test stacks a sort and a facility filter and checks that both travel in one
 * JSON "condition". The second types a gate and waits for the search to narrow the rows before
 * tapping one.
 */
package com.lantavo.en.visaeurope.fragment.product;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.adapter.ProductListAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing the lounges or dining outlets of an airport, with the sort, filter and gate pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProductsListTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Reads names from the adapter's data rather than from on-screen views, so rows not yet bound
     * still count and the order is the adapter's order.
     */
    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_products);
        List<String> names = new ArrayList<>();
        // The cast requires rv_products to hold a ProductListAdapter; any other adapter makes the
        // call throw ClassCastException.
        for (HomeIndexEntity.InnerData row : ((ProductListAdapter) list.getAdapter()).getData()) {
            names.add(row.getName());
        }
        return names;
    }

    /** Taps a tag of the list, picks in the picker it opens and brings the choice back. */
    private static void pick(MainActivity main, String tag, String... choices) {
        StandIns.tap(tag);
        // Must come after the tap that starts the picker, because it takes the activity that tap
        // launched.
        Activity picker = ProductsSupport.launchForResult(main);
        for (String choice : choices) {
            StandIns.tap(choice);
        }
        // Main's list is read only after this, once the choice has been handed back.
        StandIns.returnResult(main, picker);
    }

    @Test
    public void listsTheLoungesOfTheAirportSortedAndFiltered() {
        MainActivity main = ProductsSupport.openHomeAt(101);
        StandIns.tap("Lounges");
        assertEquals(Arrays.asList("Skyline Lounge", "Aurora Lounge", "Crown Garden Lounge"), shown(main));

        // Name A-Z reorders the same three lounges: Aurora, Crown Garden, Skyline.
        pick(main, "Recommended", "Name A-Z");
        assertEquals(Arrays.asList("Aurora Lounge", "Crown Garden Lounge", "Skyline Lounge"), shown(main));

        // The filter keeps the earlier sort: Aurora drops out and the other two stay in A-Z order.
        pick(main, "All terminals", "Showers", "Apply");
        assertEquals(Arrays.asList("Crown Garden Lounge", "Skyline Lounge"), shown(main));
        // Comparing parsed objects makes key order in the condition string irrelevant. Having both
        // Sort and Facilities shows the earlier pick was carried into the filtered request.
        assertEquals(JSON.parseObject("{\"Sort\":[\"Name A-Z\"],\"Facilities\":[\"Showers\"]}"),
                JSON.parseObject(StandIns.server().lastRequest(ApiUrls.PRODUCT_LIST).get("condition")));
        // The sid param is the id given to openHomeAt, sent as a string.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.PRODUCT_LIST).get("sid"));
    }

    @Test
    public void theGateKeepsItsTerminalNearestFirst() {
        MainActivity main = ProductsSupport.openHomeAt(101);
        StandIns.tap("Dining");
        assertEquals(Arrays.asList("Thames Kitchen", "Heathrow Noodle Bar", "Kew Garden Café"), shown(main));

        StandIns.tap("All");
        Activity gates = ProductsSupport.launchForResult(main);
        ((EditText) gates.findViewById(R.id.et_gate)).setText("c5");
        // Waits until A15 is gone, meaning the search for "c5" has narrowed the rows, so the tap
        // lands on the filtered list.
        StandIns.pumpUntil("the gate search", () -> StandIns.findText("A15") == null);
        StandIns.tap("C52");
        StandIns.returnResult(main, gates);

        // Kew Garden Café drops out and the order changes: Heathrow Noodle Bar now comes before
        // Thames Kitchen.
        assertEquals(Arrays.asList("Heathrow Noodle Bar", "Thames Kitchen"), shown(main));
        assertEquals("C52", ((android.widget.TextView) StandIns.findText("C52")).getText().toString());
    }
}
