package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.LoungeListEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older lounge list (nothing in the app creates it; it is hosted as the home screen hosts lists) with its filter and gate screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductsLegacyListTest {
    @Rule
    public final StandIns app = new StandIns();

    private static List<String> shown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_Lounge);
        List<String> names = new ArrayList<>();
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((LoungeListEntity.LoungeItem) row).getName());
        }
        return names;
    }

    @Test
    public void theOldLoungeListFiltersAndFindsAGate() {
        MainActivity main = ProductsSupport.openHomeAt(101);
        LoungeListFragment list = new LoungeListFragment();
        Bundle args = new Bundle();
        args.putString("id", "101");
        list.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        StandIns.pumpWhileCalled();
        assertEquals(Arrays.asList("Skyline Lounge", "Aurora Lounge", "Crown Garden Lounge"), shown(main));

        StandIns.tap("Filter");
        StandIns.launchNext();
        StandIns.tap("Showers");
        StandIns.tap("Apply");
        assertEquals(Arrays.asList("Skyline Lounge", "Crown Garden Lounge"), shown(main));
        assertEquals(Arrays.asList("Showers"),
                JSON.parseObject(StandIns.server().lastRequest(ApiUrls.LOUNGE_LIST).get("condition")).getJSONArray("Facilities"));

        // The gate screen stores the airport's gates and searches them as the user types.
        StandIns.tap("All");
        Activity gates = StandIns.launchNext();
        ((EditText) gates.findViewById(R.id.edt_Gate)).setText("B4");
        StandIns.pumpUntil("the gate search", () -> StandIns.findExact("A10") == null);
        assertNotNull(StandIns.findExact("B42"));
        StandIns.tap("B42");
        assertNotNull(StandIns.findExact("B42"));
        assertNull(StandIns.findExact("A10"));
    }
}
