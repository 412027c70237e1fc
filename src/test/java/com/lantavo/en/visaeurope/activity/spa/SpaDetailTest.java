/*
 * Drives the spa detail screen through the Home tab's spa list, then checks what it requests and
 * shows, the favourite toggle, a review posted from it, and how its voucher and discount entries
 * are gated. detailOf is also used by SpaVouchersTest and builds on SpaListTest.spaTabAt, so those
 * tests reach the spa the same way. started drains the application's queue of started activities.
 * Calling it before an action clears earlier launches, so the next getNextStartedActivity reflects
 * only that action.
 */
package com.lantavo.en.visaeurope.activity.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.review.ReviewListActivity;
import com.lantavo.en.visaeurope.activity.review.WriteReviewActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.FavourPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A spa's detail: what it shows, its favourite, a review written for it, and the gate before its offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpaDetailTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The spa's detail as its list opens it from the Home tab. */
    static SpaDetailActivity detailOf(String spa) {
        // Opens the Spa tab at airport 101, then taps the spa by the name the caller passes, which
        // must match the listed text.
        SpaListTest.spaTabAt(101);
        StandIns.tap(spa);
        // launchNext takes the screen the tap started, and the pump before returning lets callers
        // read the detail after its loading.
        SpaDetailActivity detail = (SpaDetailActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return detail;
    }

    @Test
    public void showsTheSpaAndItsReviewsKeepsAFavouriteAndListsAReviewWrittenForIt() {
        StandIns.logIn("anna", "Warsaw#2024");
        SpaDetailActivity detail = detailOf("Heathrow Calm Spa");
        // The detail is requested with id 4101, the same id the favourite below is saved under.
        assertEquals("4101", StandIns.server().lastRequest(ApiUrls.SPA_DETAIL).get("id"));
        assertNotNull(StandIns.findText("Satellite B, next to gate B35"));
        assertNotNull(StandIns.findText("Book at the desk; arrive 10 minutes early."));
        assertNotNull(StandIns.findText("Spa vouchers cover one treatment each."));
        // The sharing summary is requested with codeType 2, and the review text and the "1 Review"
        // label are checked after it.
        assertEquals("2", StandIns.server().lastRequest(ApiUrls.SHARING_SUMMARY).get("codeType"));
        assertNotNull(StandIns.findText("Quick and relaxing massage before the flight."));
        assertNotNull(StandIns.findText("1 Review"));

        // A click on the first favourite button must also select btn_favour2, so both favourite
        // views stay in step; the prefs entry under 4101 shows it was saved.
        detail.findViewById(R.id.btn_favour1).performClick();
        assertTrue(detail.findViewById(R.id.btn_favour2).isSelected());
        assertTrue(FavourPrefs.getFavour(detail, "4101").contains("Heathrow Calm Spa"));

        detail.findViewById(R.id.btn_write_review1).performClick();
        WriteReviewActivity write = (WriteReviewActivity) StandIns.launchNext();
        View stars = write.findViewById(R.id.ratingbar);
        // A rating bar responds to touches, not clicks, so an ACTION_UP is sent at x = 150 dp (150
        // × density pixels), y = 5 to set a rating by position; the exact star count is not
        // asserted.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150 * stars.getResources().getDisplayMetrics().density, 5, 0));
        ((EditText) write.findViewById(R.id.edtComment)).setText("The facial was worth the early start.");
        write.findViewById(R.id.btnPost).performClick();
        // Posting runs asynchronously, so the test waits for the writer to finish before reading
        // the store's last row.
        StandIns.pumpUntil("the post", write::isFinishing);
        JSONArray reviews = StandIns.server().store.table("reviews");
        // The new review is the table's last row and carries the spa's code LHR-S1, not its
        // numeric id.
        assertEquals("LHR-S1", reviews.getJSONObject(reviews.size() - 1).getString("code"));

        // The label still reads "1 Review", so it is tapped by that text; the new review shows
        // only once the list has loaded, beside the earlier one.
        StandIns.tap("1 Review");
        ReviewListActivity list = (ReviewListActivity) StandIns.launchNext();
        StandIns.pumpUntil("the spa's reviews", () -> StandIns.findText(list.getWindow().getDecorView(), "The facial was worth the early start.") != null);
        assertNotNull(StandIns.findText(list.getWindow().getDecorView(), "Quick and relaxing massage before the flight."));
    }

    /** The screens the app started since last asked, by class name. */
    static List<String> started() {
        List<String> names = new ArrayList<>();
        // Keeps going until getNextStartedActivity returns null, consuming every queued intent; an
        // intent without a component is recorded by its action instead.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void theOffersAskAGuestToLogInAndShowTheNoteOfARefusedAccessCheck() {
        SpaDetailActivity detail = detailOf("Heathrow Calm Spa");
        // Discards the launches made while opening the detail, so the next started activity is the
        // one the voucher tap causes.
        started();
        detail.findViewById(R.id.ll_Voucher).performClick();
        StandIns.pumpWhileCalled();
        // A guest is sent to GuideActivity, tagged with the screen it came from, and no access
        // check reaches the server.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lantavo.en.visaeurope.activity.GuideActivity", guide.getComponent().getClassName());
        assertEquals("SpaDetailActivity", guide.getStringExtra("from"));
        assertEquals(null, StandIns.server().lastRequest(ApiUrls.CHECK_ACCESS));

        // A member whose check is refused: the test waits for the check, shows the refusal as a
        // toast, and confirms the discount screen was never started.
        StandIns.logIn("james", "Heathrow1!");
        detail.findViewById(R.id.ll_Discount).performClick();
        StandIns.pumpUntil("the access check", () -> StandIns.server().lastRequest(ApiUrls.CHECK_ACCESS) != null);
        StandIns.pumpWhileCalled();
        assertEquals("Spa access is not included with your membership cards.", ShadowToast.getTextOfLatestToast());
        assertFalse(started().contains(SpaDiscountActivity.class.getName()));

        // After logging in a member whose check passes, the loop is pumped and the launches are
        // cleared again, so the intent read below is the discount screen's, carrying the spa's
        // name.
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.pump(1000);
        started();
        detail.findViewById(R.id.ll_Discount).performClick();
        StandIns.pumpWhileCalled();
        Intent discount = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpaDiscountActivity.class.getName(), discount.getComponent().getClassName());
        assertEquals("Heathrow Calm Spa", discount.getStringExtra("INTENT_SPA_NAME"));
    }
}
