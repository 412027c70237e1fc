/*
 * Checks the retail airport picker, a screen started directly with Robolectric after
 * AirportManager has loaded the retail airports. The airports helper reads names straight from the
 * RecyclerView's BaseQuickAdapter data, so assertions see the filtered list rather than what
 * happens to be laid out. The test expects all three airports first, then only Warsaw after
 * choosing Poland in the country drop-down. Finally, tapping Warsaw must set a RESULT_OK result
 * whose extra carries the airport entity with id 104.
 */
package com.lantavo.en.visaeurope.activity.retails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Picking a retail airport by country (a screen nothing in the app opens: started directly). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RetailAirportsTest {
    @Rule
    public final StandIns app = new StandIns();

    private static List<String> airports(Activity a) {
        List<String> names = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.rv_retailsairports_list);
        // Reads the adapter's data, not the visible rows, so items off screen count too; each item
        // is cast to AirportEntity.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((AirportEntity) o).getName());
        }
        return names;
    }

    @Test
    public void theCountryChoiceNarrowsTheAirportsAndATapReturnsOne() {
        // The retail airports as start-up stores them.
        AirportManager.loadRetailAirports(RuntimeEnvironment.getApplication(), false, null);
        // Lets the load finish before the screen is built, so its list starts from the stored
        // airports.
        StandIns.pumpWhileCalled();
        Activity screen = Robolectric.buildActivity(RetailsAirportsListActivity.class).setup().get();
        StandIns.pumpWhileCalled();
        assertEquals(List.of("London Heathrow Airport", "Paris Charles de Gaulle Airport", "Warsaw Chopin Airport"), airports(screen));

        StandIns.tap("All countries");
        // The country is chosen inside the drop-down view, so a Poland text elsewhere on screen
        // cannot be tapped by mistake.
        StandIns.tapIn(screen.findViewById(R.id.fsv_airports_select), "Poland");
        assertEquals(List.of("Warsaw Chopin Airport"), airports(screen));
        assertEquals("Poland", ((android.widget.TextView) screen.findViewById(R.id.tv_filter_select)).getText().toString());

        StandIns.tapIn(screen.findViewById(R.id.rv_retailsairports_list), "Warsaw Chopin Airport");
        // The result intent and code are read from the activity's shadow, since no caller receives
        // them here.
        AirportEntity picked = (AirportEntity) shadowOf(screen).getResultIntent().getSerializableExtra(RetailsAirportsListActivity.selectAirportsKey);
        // Concatenating with an empty string compares the id as text, whatever numeric type getId
        // returns.
        assertEquals("104", "" + picked.getId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
