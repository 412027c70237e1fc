/*
 * Checks two card views: the details page reached from the Cards screen, and the card page opened
 * for a lounge visit with its own details page. The first test waits for the Cards screen, taps
 * "Card details" and checks the details page for a fixed set of texts. It then follows "+ Add
 * visits" to the add-visits screen. The second test opens a lounge order, uses it, and checks that
 * the card page draws the card number and a bitmap QR code. It then checks the card's details page
 * for the lounge name and the same usage tips.
 */
package com.lantavo.en.visaeurope.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.order.LoungeOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A card's details from the Cards screen, and the card shown for a lounge visit with its details. */
@RunWith(RobolectricTestRunner.class)
public class CardsDetailsTest {
    /**
     * The rule prepares the server and session that each test's StandIns calls use.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Both details pages are expected to show this same tips text, so it is kept once here.
     */
    private static final String TIPS = "Show this card and your boarding pass at the lounge reception.";

    @Test
    public void detailsShowTheCardItsNotesAndTheWayToAddVisits() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The activity is not kept; the test finds texts through StandIns, which searches the
        // shown windows.
        Robolectric.buildActivity(CardActivity.class).setup();
        StandIns.pumpUntil("the card", () -> StandIns.findText("3101 0000 4521 7788") != null);

        StandIns.tap("Card details");
        Activity details = StandIns.launchNext();

        assertEquals(CardDetailsActivity.class, details.getClass());
        View shown = details.getWindow().getDecorView();
        // Each text is also the assertion message, so a failure names the text that is missing.
        for (String text : new String[]{"ANNA KOWALSKA", "6 visits a year", "Visa Infinite", "Bank Polska Premium", "31 December 2028", TIPS}) {
            assertNotNull(text, StandIns.findText(shown, text));
        }
        StandIns.tap("+ Add visits");
        assertEquals(CardAddVisitActivity.class, StandIns.launchNext().getClass());
    }

    @Test
    public void aLoungeVisitShowsTheCardWithItsQrCodeAndDetails() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The order detail screen is opened with its orderNo extra, the way another screen would
        // start it.
        Activity detail = StandIns.open(LoungeOrderDetailActivity.class, "orderNo", "LO2611020001");
        detail.findViewById(R.id.btn_use).performClick();
        // The start is recorded on the application rather than on the detail activity, so the wait
        // watches the application's started activities.
        StandIns.pumpUntil("the card page", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Activity card = StandIns.launchNext();
        assertEquals(Card2Activity.class, card.getClass());
        assertNotNull(StandIns.findText(card.getWindow().getDecorView(), "3101 0000 4521 7788"));
        ImageView qr = card.findViewById(R.id.iv_qrcode);
        // A BitmapDrawable here means the screen generated a QR image and set it, rather than
        // leaving the view empty or on a placeholder.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        StandIns.tap("Card details");
        Activity details = StandIns.launchNext();
        assertEquals(Card2DetailsActivity.class, details.getClass());
        View shown = details.getWindow().getDecorView();
        // The lounge visit's details page lists the lounge name along with the holder, the card
        // name and the tips.
        for (String text : new String[]{"Chopin Amber Lounge", "ANNA KOWALSKA", "Bank Polska Premium", TIPS}) {
            assertNotNull(text, StandIns.findText(shown, text));
        }
    }
}
