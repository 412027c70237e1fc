/*
 * Mounts the older lounge and dining list fragments over MainActivity's content and drives their
 * sort, filter and gate screens with taps. After each step it checks two things: the names held by
 * the list's adapter, and the "condition" JSON that the latest list request carried. host opens
 * the home screen at airport 101, passes "101" as the "id" argument and commits the fragment
 * synchronously. shown reads row names back from whichever list view the fragment inflated, and
 * condition pulls one key out of the last request's condition.
 */
package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.DiningListEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeListEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older lounge and dining lists (nothing in the app creates them; they are hosted as the home screen hosts lists) with their filter, sort and gate screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductsLegacyListTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Tries the lounge list first and falls back to the dining list, so one helper serves both
     * fragments. It reads the adapter's data rather than what is drawn, and any row that is not a
     * LoungeItem is cast to a DiningItem.
     */
    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_Lounge);
        if (list == null) {
            list = main.findViewById(R.id.rv_Dining);
        }
        List<String> names = new ArrayList<>();
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(row instanceof LoungeListEntity.LoungeItem ? ((LoungeListEntity.LoungeItem) row).getName()
                    : ((DiningListEntity.DiningItem) row).getName());
        }
        return names;
    }

    /** Hosts the older list of airport 101 over the main screen, as the home screen hosts lists. */
    private static MainActivity host(Fragment list) {
        MainActivity main = ProductsSupport.openHomeAt(101);
        Bundle args = new Bundle();
        args.putString("id", "101");
        // The arguments are set before the transaction so the fragment carries the airport id when
        // it is attached.
        list.setArguments(args);
        // commitNow runs the replacement at once, so the fragment's views exist before the pump
        // and before callers search them.
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        StandIns.pumpWhileCalled();
        return main;
    }

    /**
     * String.valueOf turns the JSON value into text, so an array reads as ["B42"] and a missing
     * key reads as "null".
     */
    private static String condition(String url, String key) {
        return String.valueOf(JSON.parseObject(StandIns.server().lastRequest(url).get("condition")).get(key));
    }

    @Test
    public void theOldLoungeListFiltersAndFindsAGate() {
        MainActivity main = host(new LoungeListFragment());
        // With no filter the three lounges come back in the server's order.
        assertEquals(Arrays.asList("Skyline Lounge", "Aurora Lounge", "Crown Garden Lounge"), shown(main));

        StandIns.tap("Filter");
        StandIns.launchNext();
        StandIns.tap("Showers");
        StandIns.tap("Apply");
        // Picking Showers and applying reruns the query: Aurora Lounge drops out, and the
        // request's Facilities array holds only that facility.
        assertEquals(Arrays.asList("Skyline Lounge", "Crown Garden Lounge"), shown(main));
        assertEquals(Arrays.asList("Showers"),
                JSON.parseObject(StandIns.server().lastRequest(ApiUrls.LOUNGE_LIST).get("condition")).getJSONArray("Facilities"));

        // The gate screen stores the airport's gates and searches them as the user types.
        StandIns.tap("All");
        Activity gates = StandIns.launchNext();
        ((EditText) gates.findViewById(R.id.edt_Gate)).setText("B4");
        // Typing B4 narrows the gate list, and the wait ends once A10, which does not match, is
        // gone; B42 must still be there and stays shown after it is tapped.
        StandIns.pumpUntil("the gate search", () -> StandIns.findExact("A10") == null);
        assertNotNull(StandIns.findExact("B42"));
        StandIns.tap("B42");
        assertNotNull(StandIns.findExact("B42"));
        assertNull(StandIns.findExact("A10"));
        // The gate goes into the sent condition beside the filter: only Terminal 2's lounge is left.
        assertEquals("[\"B42\"]", condition(ApiUrls.LOUNGE_LIST, "Gate"));
        assertEquals("[\"Showers\"]", condition(ApiUrls.LOUNGE_LIST, "Facilities"));
        assertEquals(Arrays.asList("Crown Garden Lounge"), shown(main));
    }

    @Test
    public void theOldListsSendTheChosenSortAndGate() {
        MainActivity main = host(new LoungeListFragment());
        // The sort choice is sent as a one-element Sort array, and the lounges come back
        // alphabetical.
        main.findViewById(R.id.ll_Sort).performClick();
        StandIns.launchNext();
        StandIns.tap("Name A-Z");
        assertEquals("[\"Name A-Z\"]", condition(ApiUrls.LOUNGE_LIST, "Sort"));
        assertEquals(Arrays.asList("Aurora Lounge", "Crown Garden Lounge", "Skyline Lounge"), shown(main));

        // A new host builds a fresh main screen with the dining list, which repeats the sort step
        // and then adds a gate.
        main = host(new DiningListFragment());
        main.findViewById(R.id.ll_Sort).performClick();
        StandIns.launchNext();
        StandIns.tap("Name A-Z");
        assertEquals(Arrays.asList("Heathrow Noodle Bar", "Kew Garden Café", "Thames Kitchen"), shown(main));
        main.findViewById(R.id.ll_Gate).performClick();
        ((EditText) StandIns.launchNext().findViewById(R.id.edt_Gate)).setText("C5");
        StandIns.pumpUntil("the gate search", () -> StandIns.findExact("A7") == null);
        StandIns.tap("C52");
        // Terminal 5's outlets (gate C52 is there), still by name: the sort stays in the condition.
        assertEquals("[\"C52\"]", condition(ApiUrls.DINING_LIST, "Gate"));
        assertEquals("[\"Name A-Z\"]", condition(ApiUrls.DINING_LIST, "Sort"));
        assertEquals(Arrays.asList("Heathrow Noodle Bar", "Thames Kitchen"), shown(main));
    }
}
