/*
 * Checks that choosing another card in the card list makes it the card in use on the server, in
 * the stored session and on the Cards screen. The test opens the Cards screen, follows its
 * change-cards button into the list and taps rows while watching the large card preview. It then
 * confirms, waits for the list to close, and checks the select request, the member record in the
 * store and DragonUserUtils. Last, it builds a fresh Cards screen and checks that the new card
 * stays in use. The class runs under a 1200dp-high screen qualifier.
 */
package com.lantavo.en.visaeurope.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.ui.LantavoCardView;
import com.lantavo.en.visaeurope.utils.DragonUserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the card in use from the card list: the stand-in, the session and the Cards screen follow, also after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CardsChangeCardTest {
    /**
     * The rule gives each test its own server and session, which the static StandIns calls below
     * read.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Builds the Cards screen directly and returns it only once the member's current card number
     * has been drawn, so callers can click its controls at once.
     */
    private static Activity openMyCards() {
        Activity cards = Robolectric.buildActivity(CardActivity.class).setup().get();
        StandIns.pumpUntil("the cards", () -> StandIns.findText("3101 0000 4521 7788") != null);
        return cards;
    }

    @Test
    public void theChosenCardBecomesTheCardInUseAndStaysSoAfterARestart() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The change-cards button starts the card list as the next activity, which launchNext
        // builds.
        openMyCards().findViewById(R.id.img_change_cards).performClick();
        Activity list = StandIns.launchNext();
        assertEquals(CardListActivity.class, list.getClass());

        // The rows arrive from the server, so the test waits for the second card before tapping.
        StandIns.pumpUntil("the card rows", () -> StandIns.findText("3101 0000 9811 3420") != null);
        View rows = list.findViewById(R.id.rv_cards_list);
        LantavoCardView shown = list.findViewById(R.id.dpcv_card);
        // The large card follows each tap, and a card with visits shows them again after one without.
        StandIns.tapIn(rows, "3101 0000 9811 3420");
        assertNotNull(StandIns.findText(shown, "3101 0000 9811 3420"));
        StandIns.tapIn(rows, "3101 0000 4521 7788");
        // This checks the visits row after switching back from the other card, so a preview that
        // hid the row for one card must show it again for the next.
        assertEquals(View.VISIBLE, shown.getLayoutVisits().getVisibility());
        StandIns.tapIn(rows, "3101 0000 9811 3420");
        // Only the last tapped card is confirmed; the earlier taps change the preview only.
        StandIns.findText("Confirm").performClick();
        StandIns.pumpUntil("the card list to close", list::isFinishing);

        // The one choice is checked in three places: the request sent to the server, the member
        // record stored there and the session DragonUserUtils reads.
        assertEquals("3101000098113420", StandIns.server().lastRequest(ApiUrls.SELECT_CARD).get("dragonCode"));
        assertEquals("3101000098113420", StandIns.server().store.memberByLogin("anna").getString("selectedCard"));
        assertEquals("3101000098113420", DragonUserUtils.getDragonCode());
        // Closing the list leads to the membership screen rather than back to a card screen.
        assertEquals(MembershipActivity.class, StandIns.launchNext().getClass());

        // A restart: a new screen reads the card in use back from the stand-in and the stored session.
        View restarted = Robolectric.buildActivity(CardActivity.class).setup().get().getWindow().getDecorView();
        // The new screen must reach the same card without the old activities, so it also shows
        // that the choice is stored rather than kept in memory.
        StandIns.pumpUntil("the new card in use", () -> StandIns.findText(restarted, "3101 0000 9811 3420") != null);
        // Only the new card is shown; the card used before the change no longer appears on the
        // restarted screen.
        assertNull(StandIns.findText(restarted, "3101 0000 4521 7788"));
        assertEquals("3101000098113420", DragonUserUtils.getDragonCode());
    }
}
