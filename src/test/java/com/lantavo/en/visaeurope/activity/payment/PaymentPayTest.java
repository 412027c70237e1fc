/*
 * Pays orders through PaymentMethodSelectActivity and checks the outcome on the server and in the
 * screens that follow. addUnpaidOrder puts an order into a member's record. openPayment builds the
 * payment screen for it and waits until the saved cards have loaded. typeCard fills the card form.
 * PaymentCardsTest imports all three helpers. Each test logs in first, and stripePaid(true) has to
 * come before the pay tap for the card service to approve.
 */
package com.lantavo.en.visaeurope.activity.payment;

import static com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.activity.card.CardAddVisitSuccessActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungePaySuccessActivity;
import com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest;
import com.lantavo.en.visaeurope.activity.spa.SpaPaymentSuccessActivity;
import com.lantavo.en.visaeurope.net.entity.HistoryOrderEntity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.dpviews.dialogs.date.YearMonthDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PaymentPayTest {
    @Rule public final StandIns app = new StandIns();

    /** An unpaid order as the purchase screens leave it in the stand-in's store. */
    static void addUnpaidOrder(String member, String orderNo, String orderType) {
        // new JSONObject(true) keeps keys in insertion order, so the record reads back field by
        // field as written.
        JSONObject o = new JSONObject(true);
        o.put("orderNo", orderNo);
        o.put("orderType", orderType);
        o.put("status", "unpaid");
        o.put("title", "Lounge visit");
        o.put("airportId", 105);
        o.put("code", "MAD-L1");
        o.put("num", 1);
        o.put("amount", "32.00");
        o.put("currency", "EUR");
        o.put("coinSign", "€");
        o.put("createTime", "2026-12-16 08:00");
        // Appended to the member's orders; nothing checks for a duplicate order number.
        StandIns.server().store.find("members", "username", member).getJSONArray("orders").add(o);
    }

    static Activity openPayment(String orderNo, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodSelectActivity.class)
                .putExtra("orderNo", orderNo).putExtra("from", from).putExtra("noCost", false);
        // setup() runs create, start and resume, so the screen's first requests are already under
        // way.
        Activity screen = Robolectric.buildActivity(PaymentMethodSelectActivity.class, intent).setup().get();
        // Waiting for the saved-card request and then for pending calls puts the preselected card,
        // if any, in place before a test taps pay.
        StandIns.pumpUntil("the saved cards", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARDS) != null);
        StandIns.pumpWhileCalled();
        return screen;
    }

    /** Types a card into the form; the expiry through its picker (the year after this one). */
    static void typeCard(Activity screen, String number, String cvc) {
        ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_card_num)).setText(number);
        ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_cvv)).setText(cvc);
        screen.findViewById(R.id.et_credit_card_fill_in_expiry_date).performClick();
        YearMonthDialog picker = (YearMonthDialog) ShadowDialog.getLatestDialog();
        // Any month of next year is later than today, so the expiry passes whatever month the
        // picker holds.
        picker.setSelectedYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        picker.okButton.performClick();
    }

    /**
     * A new card pays with two pay requests and one public-key request. The save box is left as it
     * opens, so the card ends up in the member's saved cards.
     */
    @Test public void paysWithANewCardThrough3DSecureAndSavesTheCard() {
        StandIns.logIn("lucia", "Barajas2024");
        addUnpaidOrder("lucia", "LO2612160001", "8");
        StandIns.stripePaid(true);
        Activity screen = openPayment("LO2612160001", "PurchaseSelectActivity");
        typeCard(screen, "4242 4242 4242 4242", "123");
        screen.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpUntil("the payment", () -> "paid".equals(order("lucia", "LO2612160001").getString("status")));
        StandIns.pumpUntil("the success screen", screen::isFinishing);
        assertEquals(LoungePaySuccessActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, StandIns.server().requests(ApiUrls.PAYMENT_PAY).size());
        // The prefix is the first six digits of the typed number without spaces.
        assertEquals("424242", StandIns.server().requests(ApiUrls.PAYMENT_PAY).get(0).get("cardPrefix"));
        assertEquals(1, StandIns.server().requests(ApiUrls.PAYMENT_PUB_KEY).size());
        assertEquals("4242", StandIns.server().store.find("members", "username", "lucia").getJSONArray("paymentCards").getJSONObject(0).getString("last4"));
    }

    /**
     * No card is typed, so the saved card is used; without stripePaid(true) the card service
     * declines it.
     */
    @Test public void aDeclinedPaymentLeavesTheOrderUnpaidAndPayableAgain() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = openPayment("LO2612150009", "PurchaseSelectActivity");
        screen.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpUntil("the declined payment's note", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The payment was declined by the card service. The order is still unpaid.", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", order("anna", "LO2612150009").getString("status"));
        assertFalse(screen.isFinishing());

        StandIns.stripePaid(true);
        StandIns.pump(600);  // the button drops a second tap within 500 ms
        screen.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpUntil("the payment", () -> "paid".equals(order("anna", "LO2612150009").getString("status")));
    }

    /**
     * Each pass opens a fresh payment screen for one order, pays with the saved card and checks
     * the success screen started for that order.
     */
    @Test public void eachOrderTypePaidShowsItsSuccessScreenAndShowsPaidInTheHistory() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.stripePaid(true);
        addUnpaidOrder("anna", "SP2612160001", "13");
        addUnpaidOrder("anna", "AV2612160001", "2");
        String[][] cases = {{"LO2612150009", LoungePaySuccessActivity.class.getName()},
                {"SP2612160001", SpaPaymentSuccessActivity.class.getName()},
                {"AV2612160001", CardAddVisitSuccessActivity.class.getName()}};
        for (String[] c : cases) {
            Activity screen = openPayment(c[0], "PurchaseSelectActivity");
            screen.findViewById(R.id.btn_pay).performClick();
            StandIns.pumpUntil("the payment of " + c[0], screen::isFinishing);
            assertEquals("paid", order("anna", c[0]).getString("status"));
            // getNextStartedActivity removes the intent it returns, so each pass reads the screen
            // its own payment started.
            assertEquals(c[1], Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        Activity history = OrdersLoungeTest.openHistory();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) history.findViewById(R.id.rv_order)).getAdapter();
        int paid = 0;
        for (Object row : rows.getData()) {
            HistoryOrderEntity.ListBean order = (HistoryOrderEntity.ListBean) row;
            // String.matches needs the whole order number to equal one of the three alternatives,
            // and the status must be the history's display text Paid.
            paid += order.getOrderNo().matches("LO2612150009|SP2612160001|AV2612160001") && "Paid".equals(order.getStatus()) ? 1 : 0;
        }
        // Exactly three rows match, one for each order paid above.
        assertEquals(3, paid);
    }
}
