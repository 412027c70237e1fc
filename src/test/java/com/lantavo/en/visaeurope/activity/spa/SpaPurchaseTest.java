/*
 * Covers buying spa voucher points: reaching the purchase screen from a spa's voucher list, its
 * amount stepper and price, the order it creates on the server, and the payment that follows.
 * purchase opens the voucher access screen with the spa's name and taps its buy row, and the
 * payment test takes the same row from the vouchers list. Created orders are checked in the
 * server's member record for user 1001. Which screen comes next is read from the intents queued on
 * the application.
 */
package com.lantavo.en.visaeurope.activity.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.payment.PaymentMethodSelectActivity;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Buying spa voucher points: the price, the amount kept within 1-99, the order and the way to payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpaPurchaseTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The purchase screen as the spa's voucher list opens it. */
    static SpaVoucherPurchaseActivity purchase() {
        StandIns.open(SpaVoucherAccessActivity.class, "spa_name", "Heathrow Calm Spa");
        StandIns.tap("Buy a voucher @€25.00");
        SpaVoucherPurchaseActivity buy = (SpaVoucherPurchaseActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return buy;
    }

    /**
     * Reads a TextView's text as a String; the cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keepsTheAmountWithinOneToNinetyNineAndOrdersItUnpaid() {
        StandIns.logIn("anna", "Warsaw#2024");
        SpaVoucherPurchaseActivity buy = purchase();
        // Unit price and total start equal, so the screen opens with an amount of 1.
        assertEquals("€ 25.00", text(buy, R.id.tv_per_price));
        assertEquals("€ 25.00", text(buy, R.id.tv_price));

        // Minus at 1 leaves the amount at 1, the lower bound.
        buy.findViewById(R.id.btn_minus).performClick();
        assertEquals("1", text(buy, R.id.tv_num));
        assertEquals("€ 25.00", text(buy, R.id.tv_price));
        // A hundred plus taps from 1 would reach 101, but the amount stops at 99, and the total
        // becomes 99 × 25.00 = 2,475.00 with a thousands separator.
        for (int i = 0; i < 100; i++) {
            buy.findViewById(R.id.btn_plus).performClick();
        }
        assertEquals("99", text(buy, R.id.tv_num));
        assertEquals("€ 2,475.00", text(buy, R.id.tv_price));

        buy.findViewById(R.id.btn_continue).performClick();
        StandIns.pumpWhileCalled();
        // The order sends the amount as point, and the stored order keeps the total without symbol
        // or separator, still unpaid.
        assertEquals("99", StandIns.server().lastRequest(ApiUrls.SPA_CREATE_ORDER).get("point"));
        JSONArray orders = StandIns.server().store.find("members", "userId", "1001").getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("13", order.getString("orderType"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals("2475.00", order.getString("amount"));
        // Payment method selection opens with the new order's number and
        // "SpaVoucherPurchaseActivity" as from.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentMethodSelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("orderNo"), pay.getStringExtra("orderNo"));
        assertEquals("SpaVoucherPurchaseActivity", pay.getStringExtra("from"));
    }

    @Test
    public void anAmountChangedBeforeThePriceHasLoadedCountsOnceItHas() {
        StandIns.logIn("anna", "Warsaw#2024");
        // Built directly, without the voucher list, so the plus click lands before the price has
        // arrived.
        SpaVoucherPurchaseActivity buy = Robolectric.buildActivity(SpaVoucherPurchaseActivity.class).setup().get();
        buy.findViewById(R.id.btn_plus).performClick();
        assertEquals("2", text(buy, R.id.tv_num));
        // tv_price stays empty until the price loads, and it then counts the 2 already chosen: 2 ×
        // 25.00 = 50.00.
        StandIns.pumpUntil("the price", () -> !text(buy, R.id.tv_price).isEmpty());
        assertEquals("€ 50.00", text(buy, R.id.tv_price));
    }

    @Test
    public void aPaidPurchaseShowsTheSuccessAndRefreshesTheVouchers() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The vouchers list stays alive behind the purchase, so its reload after the payment can
        // be checked below.
        Activity vouchers = Robolectric.buildActivity(VouchersActivity.class).setup().get();
        StandIns.pumpWhileCalled();
        StandIns.tap("Spa vouchers");
        Activity access = StandIns.launchNext();
        StandIns.pumpWhileCalled();
        StandIns.tap("Buy a voucher @€25.00");
        SpaVoucherPurchaseActivity buy = (SpaVoucherPurchaseActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        // One plus tap makes the order for 2 points.
        buy.findViewById(R.id.btn_plus).performClick();
        buy.findViewById(R.id.btn_continue).performClick();
        StandIns.pumpWhileCalled();
        Activity pay = StandIns.launchNext();
        // Waiting for the saved-cards request and pumping again lets the payment screen finish
        // loading before Pay is tapped.
        StandIns.pumpUntil("the saved cards", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARDS) != null);
        StandIns.pumpWhileCalled();

        // Sets the payment outcome to success before Pay is tapped.
        StandIns.stripePaid(true);
        pay.findViewById(R.id.btn_pay).performClick();
        StandIns.pumpUntil("the payment", pay::isFinishing);
        JSONArray orders = StandIns.server().store.find("members", "userId", "1001").getJSONArray("orders");
        // The server marks the last order paid, the success screen is started, and the purchase
        // screen is finished as well.
        assertEquals("paid", orders.getJSONObject(orders.size() - 1).getString("status"));
        Activity success = StandIns.launchNext();
        assertEquals(SpaPaymentSuccessActivity.class, success.getClass());
        assertNotNull(StandIns.findText(success.getWindow().getDecorView(), "Payment successful"));
        assertTrue(buy.isFinishing());

        // The vouchers list reloads on the news of the payment: two spa vouchers now.
        StandIns.pumpWhileCalled();
        // The count is reached through the label's grandparent, the row that holds both the label
        // and tv_voucher_count.
        View spa = StandIns.findText(vouchers.getWindow().getDecorView(), "Spa vouchers");
        assertEquals("2", ((TextView) ((View) spa.getParent().getParent()).findViewById(R.id.tv_voucher_count)).getText().toString());
        // Back on the spa's voucher list (it reloads on resume), the new voucher covers the two visits bought.
        Activity again = Robolectric.buildActivity(SpaVoucherAccessActivity.class, access.getIntent()).setup().get();
        StandIns.pumpWhileCalled();
        String bought = "Spa voucher | Spa treatment | Services left | 2 | Issuer: Visa Europe | Valid till: "
                + orders.getJSONObject(orders.size() - 1).getString("expiryDate");
        assertTrue(ProductsSupport.rows(again.findViewById(R.id.rv_voucher_access)).contains(bought));
    }
}
