package com.lantavo.en.visaeurope.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.ProductListEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Searching the lounges of an airport by name (nothing in the app opens this screen; it is started with its extras). */
@RunWith(RobolectricTestRunner.class)
public class ProductsSearchTest {
    @Rule
    public final StandIns app = new StandIns();

    private static Activity openSearch() {
        return StandIns.open(ProductsSearchActivity.class, "product_code", "1", "airport_id", "101");
    }

    @Test
    public void findsALoungeOfTheHomeAirportByNameAndRemembersTheOneOpened() throws Exception {
        // The products of the home airport as the home screen stores them (HomeFragment.saveLocalIndex).
        String answer;
        try (InputStream in = new URL(ApiUrls.BASE_URL + ApiUrls.LOUNGE_LIST + "?sid=101&lang=en_US").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<HomeIndexEntity.InnerData> rows = JSON.parseObject(answer, ProductListEntity.class).getList();
        for (HomeIndexEntity.InnerData row : rows) {
            row.setAirportId("101");
        }
        DatabaseProvider.getAirportProductDao().insertProducts(rows);
        Activity search = openSearch();
        assertNotNull(StandIns.findText("Most popular"));

        ((EditText) search.findViewById(R.id.et_search)).setText("garden");
        StandIns.pumpWhileCalled();
        StandIns.tap("Crown Garden Lounge");
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2103", detail.getStringExtra("id"));
        StandIns.pumpUntil("the history", () -> StandIns.findText("Recently viewed") != null);
        search.finish();

        Activity again = openSearch();
        assertNotNull(StandIns.findText("Recently viewed"));
        ((EditText) again.findViewById(R.id.et_search)).setText("zzz");
        StandIns.pumpWhileCalled();
        assertNotNull(StandIns.findText("No results found"));
    }
}
