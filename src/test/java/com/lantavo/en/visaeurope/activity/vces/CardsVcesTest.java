/*
 * Covers the Visa rewards screens in four tests: checking a card number, adding the rewards found
 * to the member's vouchers, the redemption history with one entry's detail, and the info page that
 * leads to the check. Screens are built directly with Robolectric, and the screens they start are
 * taken with StandIns.next or launchNext. Assertions read both views and what the StandIns server
 * received or stored. The h1200dp qualifier gives every test a 1200 dp tall screen.
 */
package com.lantavo.en.visaeurope.activity.vces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Visa rewards: checking a card, adding its rewards, the redemption history and the info page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CardsVcesTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The card-number screen, as the Me tab's Visa rewards row opens it. */
    private static Activity openCheck() {
        // setup takes the activity through create, start and resume, so its views are ready for
        // typing.
        return Robolectric.buildActivity(VcesCreditCardActivity.class).setup().get();
    }

    /**
     * Types the number exactly as given, spaces included, and taps Check with a plain
     * performClick. There is no double-tap wait here, so a caller that taps twice must pump past
     * the 500 ms guard itself.
     */
    private static void check(Activity screen, String cardNumber) {
        ((EditText) screen.findViewById(R.id.et_card_num)).setText(cardNumber);
        screen.findViewById(R.id.btn_check).performClick();
    }

    /**
     * Returns null when the error view is not visible, so a hidden view's old text is never taken
     * for a shown error.
     */
    private static String error(Activity screen) {
        TextView error = screen.findViewById(R.id.tv_card_num_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void aCardsRewardsAreListedAddedToTheVouchersAndCounted() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        Intent meTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("bundle_flag", 4);
        Activity main = Robolectric.buildActivity(MainActivity.class, meTab).setup().get();
        // Lets the main screen's start-up calls finish before the check screen opens.
        StandIns.pumpWhileCalled();
        Activity checkScreen = openCheck();

        check(checkScreen, "4000 0000 0000 0002");
        Activity results = StandIns.next(VcesResultsActivity.class);
        // The screen drops the spaces: the typed 4000 0000 0000 0002 is sent as the 16 digits
        // 4000000000000002.
        assertEquals("4000000000000002", StandIns.server().lastRequest(ApiUrls.CHECK_VCES_CARD).get("pan"));
        StandIns.pumpUntil("the rewards", () -> StandIns.findText("2 lounge vouchers (EUR 30 each)") != null);
        assertNotNull(StandIns.findText("1 spa voucher (EUR 25)"));

        StandIns.findText("Add to my account").performClick();
        // Adding the rewards finishes the results screen, and the wait holds until it does.
        StandIns.pumpUntil("the vouchers screen", results::isFinishing);

        JSONObject anna = StandIns.server().store.memberByLogin("anna");
        // The added rewards are written into the member's vouchers array in the store.
        assertEquals(7, anna.getJSONArray("vouchers").size());
        // The redemption's title joins the reward lines in the order they were shown, separated by
        // a comma and a space.
        assertEquals("2 lounge vouchers (EUR 30 each), 1 spa voucher (EUR 25)",
                StandIns.server().store.table("redemptions").getJSONObject(0).getString("title"));
        // The card-number screen closes as well, not only the results screen.
        assertEquals(true, checkScreen.isFinishing());
        StandIns.next(VouchersActivity.class);
        StandIns.pumpUntil("the message", () -> StandIns.findText("The rewards were added to your vouchers.") != null);
        // The main screen counts the vouchers again: 3 usable before, 3 added.
        StandIns.pumpUntil("the count on the Me tab", () -> "6".equals(((TextView) main.findViewById(R.id.tv_voucher_dot)).getText().toString()));
        // The count view must also be visible, not merely hold the new text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_voucher_dot).getVisibility());
    }

    @Test
    public void anIncompleteOrUnknownCardNumberIsRefused() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = openCheck();

        // Fifteen digits are refused on the screen itself, and no check request reaches the
        // server.
        check(screen, "4000 0000 0000 000");
        assertEquals("The card number is incomplete", error(screen));
        assertNull(StandIns.server().lastRequest(ApiUrls.CHECK_VCES_CARD));

        StandIns.pump(600);  // the button takes one tap in 500 ms
        // A 16-digit number passes the screen's length check and goes to the server. The server's
        // refusal comes back as a toast.
        check(screen, "4000 0000 0000 0001");
        StandIns.pumpUntil("the refusal", () -> "The card number is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the check screen has started no other activity.
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void theHistoryListsRedemptionsAndShowsOne() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The menu icon on the check screen is what leads to the history.
        openCheck().findViewById(R.id.iv_menu).performClick();
        Activity history = StandIns.launchNext();
        assertEquals(RedeemHistoryActivity.class, history.getClass());
        StandIns.pumpUntil("the history", () -> StandIns.findText("1 lounge voucher (EUR 15)") != null);
        assertNotNull(StandIns.findText("Redeemed"));

        // Tapping a history row by its title opens that redemption's detail.
        StandIns.tap("1 lounge voucher (EUR 15)");
        Activity detail = StandIns.launchNext();
        assertEquals(RedeemDetailsActivity.class, detail.getClass());
        // The card number is shown masked, keeping the first six and the last four digits.
        assertNotNull(StandIns.findText(detail.getWindow().getDecorView(), "400000******0010"));
        assertNotNull(StandIns.findText(detail.getWindow().getDecorView(), "2026-08-20 10:12"));
    }

    @Test
    public void theInfoPageExplainsTheRewardsAndLeadsToTheCheck() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The actionType extra is passed through to the VCES_INFO request, as the assertion below
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VcesActivity.class).putExtra("actionType", "redeem");
        Activity info = Robolectric.buildActivity(VcesActivity.class, intent).setup().get();
        StandIns.pumpUntil("the info page", () -> StandIns.findText("Tap Redeem and enter your Visa card number.") != null);
        assertNotNull(StandIns.findText("Visa rewards"));
        assertEquals("redeem", StandIns.server().lastRequest(ApiUrls.VCES_INFO).get("actionType"));
        // Waits until the banner image itself has been fetched from the server's files.
        StandIns.pumpUntil("the banner", () -> StandIns.server().lastRequest("files/cards/vces_banner.png") != null);

        // The Redeem button leads to the card-number screen.
        info.findViewById(R.id.btn_redeem).performClick();
        assertEquals(VcesCreditCardActivity.class, StandIns.launchNext().getClass());
    }
}
