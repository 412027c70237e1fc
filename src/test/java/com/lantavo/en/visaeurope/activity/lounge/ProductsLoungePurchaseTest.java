/*
 * Tests buying lounge passes. openPurchase logs in, goes from the home at airport 101 through the
 * lounge list to the detail, taps the buy button and returns the purchase screen. Tests then check
 * name validation, the total as passes and a voucher change it, the order written to member 1001's
 * record, and payment. payOnTheOpenedScreen expects the purchase to have queued
 * PaymentMethodSelectActivity with the order number, launches it and pays once the saved cards
 * have loaded. Payment is declined unless stripePaid(true) is called first.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.payment.PaymentMethodSelectActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Buying lounge passes from a lounge's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductsLoungePurchaseTest {
    @Rule
    public final StandIns app = new StandIns();

    /** Anna opens the purchase of the Skyline Lounge (GBP 35.00 a visit) from its detail. */
    private static FragmentActivity openPurchase() {
        // Log-in comes first, because the order is created on the member's record.
        StandIns.logIn("anna", "Warsaw#2024");
        ProductsSupport.openHomeAt(101);
        StandIns.tap("Lounges");
        StandIns.tap("Skyline Lounge");
        StandIns.launchNext();
        StandIns.pumpWhileCalled();
        StandIns.tap("Buy access\n£35.00");
        // The cast to FragmentActivity is needed because ProductsSupport.launchForResult takes
        // that type.
        FragmentActivity purchase = (FragmentActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return purchase;
    }

    @Test
    public void aBlankPassportNameIsRefused() {
        Activity purchase = openPurchase();
        ((EditText) purchase.findViewById(R.id.edt_name)).setText("   ");
        StandIns.tap("Continue");
        assertEquals("Please enter the name on your passport", ShadowToast.getTextOfLatestToast());
        // A refused form sends no order-create request.
        assertNull(StandIns.server().lastRequest(ApiUrls.LOUNGE_ORDER_CREATE));
    }

    @Test
    public void twoPassesLessAVoucherMakeAnUnpaidOrderToPay() {
        FragmentActivity purchase = openPurchase();
        assertNotNull(StandIns.findExact("Each pass admits one person once and is valid for one year."));
        // "+" raises the count from 1 to 2 passes: 2 × £35.00 gives £70.00.
        StandIns.tap("+");
        assertNotNull(StandIns.findExact("£ 70.00"));

        StandIns.tap("Use voucher");
        // launchForResult starts the voucher list for a result, and returnResult later hands the
        // chosen voucher back to the purchase.
        Activity vouchers = ProductsSupport.launchForResult(purchase);
        StandIns.pumpUntil("the vouchers", () -> StandIns.findText("EUR 30 voucher") != null);
        StandIns.tap("EUR 30 voucher");
        StandIns.tap("Use voucher");
        StandIns.returnResult(purchase, vouchers);
        // The voucher takes 30 off the total: £70.00 − 30 = £40.00.
        assertNotNull(StandIns.findExact("£ 40.00"));

        StandIns.tap("Continue");
        // Continue creates the order on the server, so the first entry of member 1001's orders is
        // the new one; its amount is a two-decimal string.
        JSONObject order = StandIns.server().store.find("members", "userId", "1001").getJSONArray("orders").getJSONObject(0);
        assertEquals("unpaid", order.getString("status"));
        assertEquals("LHR-L1", order.getString("code"));
        assertEquals(2, order.getIntValue("num"));
        assertEquals("Anna Kowalska", order.getString("name"));
        assertEquals("40.00", order.getString("amount"));
        assertEquals("5001", order.getString("voucherId"));
        // From the start the card service declines: the order stays unpaid.
        Activity pay = payOnTheOpenedScreen(order.getString("orderNo"));
        StandIns.pumpUntil("the refusal", () -> "The payment was declined by the card service. The order is still unpaid."
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the order stays unpaid and the payment screen stays open for another
        // try.
        assertEquals("unpaid", order.getString("status"));
        assertEquals(false, pay.isFinishing());
    }

    @Test
    public void aPaidPassEndsOnTheSuccessScreenAndAmongTheOrders() {
        openPurchase();
        // Must be set before paying; the order itself is created as unpaid.
        StandIns.stripePaid(true);
        StandIns.tap("Continue");
        JSONObject order = StandIns.server().store.find("members", "userId", "1001").getJSONArray("orders").getJSONObject(0);
        Activity pay = payOnTheOpenedScreen(order.getString("orderNo"));
        StandIns.pumpUntil("the payment", () -> "paid".equals(order.getString("status")));
        // The status change comes first, then the payment screen finishes itself.
        StandIns.pumpUntil("the payment screen to close", pay::isFinishing);
        // One pass and no voucher keeps the single price: 1 × 35.00.
        assertEquals("35.00", order.getString("amount"));

        Activity success = StandIns.launchNext();
        assertEquals(LoungePaySuccessActivity.class, success.getClass());
        assertNotNull(StandIns.findText("Payment successful"));
        // Leaving it shows the order history, with the new order paid.
        success.onBackPressed();
        StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertNotNull(StandIns.findExact(order.getString("orderNo")));
        assertNotNull(StandIns.findExact("Skyline Lounge"));
        assertNotNull(StandIns.findExact("Paid"));
    }

    /** Opens the payment screen the purchase started and pays with the member's saved card. */
    private static Activity payOnTheOpenedScreen(String orderNo) {
        // peekNextStartedActivity leaves the intent queued, so the launchNext below builds this
        // same screen.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PaymentMethodSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("orderNo"));
        Activity pay = StandIns.launchNext();
        // Pay is clicked only after the saved cards have loaded, since paying uses a saved card.
        StandIns.pumpUntil("the saved cards", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARDS) != null);
        StandIns.pumpWhileCalled();
        pay.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpWhileCalled();
        return pay;
    }
}
