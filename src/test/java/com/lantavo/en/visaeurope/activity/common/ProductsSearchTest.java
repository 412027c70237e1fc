/*
 * Tests two lounge search screens that look only through the products the Home tab stored for its
 * airport. Each test first opens Home at an airport so that the store is filled. It then starts a
 * search screen with its extras and types into et_search, pumping until the results or the empty
 * text show. The newer screen is checked for opening the chosen lounge and for remembering it
 * under "Recently viewed". The older screen is checked for finding a lounge, for falling back to
 * the popular list when cleared, and for ignoring an answer that arrives after clearing.
 */
package com.lantavo.en.visaeurope.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Searching the lounges the Home tab loaded, by name (nothing in the app opens these screens; they are started with their extras). */
@RunWith(RobolectricTestRunner.class)
public class ProductsSearchTest {
    /**
     * The rule supplies the server and store; the products the search reads come from the Home
     * tab, not from the rule.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Both extras are passed as strings, product_code "1" and airport_id "101", matching the
     * airport openHomeAt uses in these tests.
     */
    private static Activity openSearch() {
        return StandIns.open(ProductsSearchActivity.class, "product_code", "1", "airport_id", "101");
    }

    @Test
    public void findsALoungeOfTheHomeAirportByNameAndRemembersTheOneOpened() {
        // The Home tab stores the products of its airport as it loads them.
        ProductsSupport.openHomeAt(101);
        Activity search = openSearch();
        assertNotNull(StandIns.findText("Most popular"));

        ((EditText) search.findViewById(R.id.et_search)).setText("garden");
        // Setting the text starts the search; pumping answers any calls before the tap looks for
        // the row.
        StandIns.pumpWhileCalled();
        StandIns.tap("Crown Garden Lounge");
        // The detail start is read from the application's recorded starts, and
        // getNextStartedActivity consumes it.
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The lounge id is handed to the detail screen as a string extra.
        assertEquals("2103", detail.getStringExtra("id"));
        StandIns.pumpUntil("the history", () -> StandIns.findText("Recently viewed") != null);
        // Finishing the screen before reopening makes the history shown next come from storage
        // rather than from the old screen.
        search.finish();

        Activity again = openSearch();
        assertNotNull(StandIns.findText("Recently viewed"));
        ((EditText) again.findViewById(R.id.et_search)).setText("zzz");
        StandIns.pumpWhileCalled();
        // A query that matches nothing shows the empty text in place of results.
        assertNotNull(StandIns.findText("No results found"));
    }

    @Test
    public void theOlderSearchFindsALoungeTheHomeTabLoaded() {
        ProductsSupport.openHomeAt(101);
        Activity search = StandIns.open(SearchProductsActivity.class, "type", "Lounge");
        ((EditText) search.findViewById(R.id.et_search)).setText("aurora");
        View page = search.getWindow().getDecorView();
        // An exact match is required because other lounge names could contain "Aurora Lounge" as
        // part of a longer text.
        StandIns.pumpUntil("the older search", () -> StandIns.findExact(page, "Aurora Lounge") != null);
        StandIns.tapIn(page, "Aurora Lounge");
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void clearingTheOlderSearchShowsThePopularLoungesAgain() {
        ProductsSupport.openHomeAt(101);
        Activity search = StandIns.open(SearchProductsActivity.class, "type", "Lounge");
        EditText query = search.findViewById(R.id.et_search);
        View page = search.getWindow().getDecorView();
        StandIns.pumpUntil("the popular lounges", () -> StandIns.findText(page, "Most popular") != null);
        query.setText("zzz");
        StandIns.pumpUntil("no results", () -> StandIns.findText(page, "No results found") != null);
        query.setText("");
        // No pump happens before this check, so clearing the field restores the popular lounges at
        // once.
        assertNotNull(StandIns.findText(page, "Most popular"));

        // A search cleared before it answers leaves the popular lounges as they are.
        query.setText("aurora");
        // The text is cleared before the search for "aurora" can answer.
        query.setText("");
        StandIns.pump(500);
        // After 500 ms the results adapter is still empty, so the late answer was not applied over
        // the cleared search.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_Search)).getAdapter()).getData().size());
        assertNotNull(StandIns.findText(page, "Most popular"));
    }
}
