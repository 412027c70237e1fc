/*
 * Drives the add-visits screen of a card and checks both what it shows and what the local server's
 * store holds afterwards. Each test logs a member in and opens the screen through
 * CardsSteps.openAddVisits, which returns only once the unit price is on screen. The tests then
 * tap plus, the voucher row or confirm, and pump until the asynchronous work lands. The payment
 * flows take the order number from the payment screen's intent and look the order up in the store.
 * That order, the member's vouchers and the member's cards are then compared with the amounts the
 * screen showed.
 */
package com.lantavo.en.visaeurope.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.payment.PaymentMethodSelectActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Store;

/** Adding visits to a card: price, count, a voucher picked for the order, and the unpaid order handed to payment. */
@RunWith(RobolectricTestRunner.class)
public class CardsAddVisitTest {
    /**
     * JUnit runs this rule around each test; the tests reach its server, store and session through
     * static StandIns calls rather than through the field.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Returns the label exactly as shown, currency sign and spacing included, so assertions
     * compare formatted strings such as "€ 50.00" rather than numbers.
     */
    static String total(Activity addVisits) {
        return ((TextView) addVisits.findViewById(R.id.tv_card_amount)).getText().toString();
    }

    @Test
    public void twoVisitsWithAVoucherMakeAnUnpaidOrderForPayment() {
        // The Cards screen, the voucher list and the store lookups by login at the end all depend
        // on this member being logged in first.
        StandIns.logIn("anna", "Warsaw#2024");
        Activity addVisits = CardsSteps.openAddVisits("3101 0000 4521 7788", "€ 25.00");
        View screen = addVisits.getWindow().getDecorView();
        // The screen opens at one visit, whose total is the 25.00 unit price, so one tap on plus
        // gives 2 × 25.00 = 50.00.
        addVisits.findViewById(R.id.btn_plus).performClick();
        assertEquals("€ 50.00", total(addVisits));

        // This click starts the voucher picker for a result; pickFrom builds that picker, lets the
        // lambda act on it and delivers its result back to this screen.
        addVisits.findViewById(R.id.ll_use_voucher).performClick();
        CardsSteps.pickFrom(addVisits, picker -> {
            // The screen tags its voucher query with the kind of order being built, and the test
            // pins that value.
            assertEquals("topup", StandIns.server().lastRequest(ApiUrls.VOUCHER_LIST).get("orderType"));
            // 50.00 reaches the 40.00 the EUR 15 voucher asks for, so both lounge vouchers are offered.
            assertNotNull(StandIns.findText("EUR 15 voucher"));
            StandIns.tap("EUR 30 voucher");
            StandIns.findText("Use voucher").performClick();
        });
        // With the result delivered, a discount line appears and the total drops from 50.00 to
        // 50.00 − 30.00 = 20.00.
        assertNotNull(StandIns.findText(screen, "-EUR 30"));
        assertEquals("€ 20.00", total(addVisits));

        // Confirm creates the order over the network before starting payment, so the test pumps
        // until a start is recorded; peek leaves that start in place for launchNext to build.
        addVisits.findViewById(R.id.tv_card_confirm).performClick();
        StandIns.pumpUntil("the payment screen", () -> Shadows.shadowOf(addVisits).peekNextStartedActivity() != null);

        Activity payment = StandIns.launchNext();
        assertEquals(PaymentMethodSelectActivity.class, payment.getClass());
        JSONObject anna = StandIns.server().store.memberByLogin("anna");
        // The orderNo extra on the payment intent is the only link the test uses between the
        // screen and the order stored for the member.
        JSONObject order = Store.find(anna.getJSONArray("orders"), "orderNo", payment.getIntent().getStringExtra("orderNo"));
        assertEquals("2", order.getString("orderType"));
        assertEquals("unpaid", order.getString("status"));
        // The stored order repeats the screen's numbers: a count of 2 and the discounted 20.00,
        // not the 50.00 before the voucher.
        assertEquals(2, order.getIntValue("num"));
        assertEquals("20.00", order.getString("amount"));
        // The voucher is already marked used when the order is created, before anything is paid.
        assertEquals("used", Store.find(anna.getJSONArray("vouchers"), "id", 5001).getString("status"));
        // Nothing is paid yet: the card keeps its visits.
        assertEquals("4", Store.find(anna.getJSONArray("cards"), "dragoncode", "3101000045217788").getString("pointnum"));
    }

    @Test
    public void thePickedVoucherCanBeRemovedAgain() {
        // This test never taps plus, so the count stays at one visit and the base total is 25.00.
        StandIns.logIn("anna", "Warsaw#2024");
        Activity addVisits = CardsSteps.openAddVisits("3101 0000 4521 7788", "€ 25.00");
        addVisits.findViewById(R.id.ll_use_voucher).performClick();
        CardsSteps.pickFrom(addVisits, picker -> {
            // 25.00 is below the 40.00 of the EUR 15 voucher: only the EUR 30 one is offered.
            assertNull(StandIns.findText("EUR 15 voucher"));
            StandIns.tap("EUR 30 voucher");
            StandIns.findText("Use voucher").performClick();
        });
        // One visit at 25.00 less the 30.00 voucher would be −5.00; the screen shows € 0.00
        // instead of a negative total.
        assertEquals("€ 0.00", total(addVisits));

        addVisits.findViewById(R.id.ll_use_voucher).performClick();
        // With a voucher already chosen, the reopened picker offers removal, and its result clears
        // the discount so the total goes back to 25.00.
        CardsSteps.pickFrom(addVisits, picker -> StandIns.findText("Remove voucher").performClick());

        assertEquals("€ 25.00", total(addVisits));
        assertNull(StandIns.findText(addVisits.getWindow().getDecorView(), "-EUR 30"));
    }

    @Test
    public void oncePaidTheVisitsJoinTheCard() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The payment outcome is set before any screen opens, so the pay tap later in the test
        // gets this answer.
        StandIns.stripePaid(true);
        Activity addVisits = CardsSteps.openAddVisits("3101 0000 4521 7788", "€ 25.00");
        addVisits.findViewById(R.id.btn_plus).performClick();
        addVisits.findViewById(R.id.tv_card_confirm).performClick();
        StandIns.pumpUntil("the payment screen", () -> Shadows.shadowOf(addVisits).peekNextStartedActivity() != null);
        Activity payment = StandIns.launchNext();
        // The test keeps this JSONObject and polls its status after the pay tap, so it relies on
        // the store updating the same order object in place.
        JSONObject order = Store.find(StandIns.server().store.memberByLogin("anna").getJSONArray("orders"),
                "orderNo", payment.getIntent().getStringExtra("orderNo"));
        // Pay is tapped only after the saved-cards request has gone out and every pending call has
        // been answered, so the tap acts on a fully loaded payment screen.
        StandIns.pumpUntil("the saved cards", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARDS) != null);
        StandIns.pumpWhileCalled();

        payment.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpUntil("the payment", () -> "paid".equals(order.getString("status")));
        // The success screen is started only as the payment screen closes, so the test waits for
        // finishing before it launches the next activity.
        StandIns.pumpUntil("the payment screen to close", payment::isFinishing);
        Activity success = StandIns.launchNext();
        assertEquals(CardAddVisitSuccessActivity.class, success.getClass());
        assertNotNull(StandIns.findText("Payment successful"));

        success.findViewById(R.id.btn_back).performClick();
        Activity cards = StandIns.launchNext();
        assertEquals(CardActivity.class, cards.getClass());
        // The Cards screen loads the card again from the server, so the test waits for its number
        // and drains the calls before opening the details.
        StandIns.pumpUntil("the card", () -> StandIns.findText(cards.getWindow().getDecorView(), "3101 0000 4521 7788") != null);
        StandIns.pumpWhileCalled();
        StandIns.tap("Card details");
        Activity details = StandIns.launchNext();
        // 4 visits before, 2 bought.
        assertEquals("6", ((TextView) details.findViewById(R.id.tv_available_visits)).getText().toString());
    }
}
