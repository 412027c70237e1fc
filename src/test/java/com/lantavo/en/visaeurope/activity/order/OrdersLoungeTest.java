/*
 * Checks the order history and the lounge order detail, and provides helpers that
 * OrdersServicesTest also imports. order looks an order up in the server store by member username
 * and order number; open starts a screen with an "orderNo" extra; next pops the next started
 * intent. openHistory builds MyOrderHistoryActivity. rows lists the order numbers in its adapter,
 * and tapOrder turns a number into a position, scrolls to it and clicks the row. Tests assert what
 * each screen shows and how the stored order's status changes after cancel, use and pay.
 */
package com.lantavo.en.visaeurope.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.card.Card2Activity;
import com.lantavo.en.visaeurope.activity.payment.PaymentMethodSelectActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.HistoryOrderEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The order history and the lounge order (cancel, use, pay). */
@RunWith(RobolectricTestRunner.class)
public class OrdersLoungeTest {
    @Rule public final StandIns app = new StandIns();

    /**
     * Looks up the member by username, then the entry in that member's orders array whose orderNo
     * matches. Tests read its status after each action to see what the server holds.
     */
    public static JSONObject order(String member, String orderNo) {
        return Store.find(StandIns.server().store.find("members", "username", member).getJSONArray("orders"), "orderNo", orderNo);
    }

    /** The screen opened with an order number, as the history opens it. */
    static <T extends Activity> T open(Class<T> screen, String orderNo) {
        // The result is typed as the requested screen class.
        return StandIns.open(screen, "orderNo", orderNo);
    }

    static Intent next() {
        // Each call removes the intent it returns; it returns null when nothing was started, which
        // the pay test relies on.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static MyOrderHistoryActivity openHistory() {
        // The history loads by itself once set up, so the test waits for its request and then for
        // it to finish.
        MyOrderHistoryActivity history = Robolectric.buildActivity(MyOrderHistoryActivity.class).setup().get();
        StandIns.pumpUntil("the order history", () -> StandIns.server().lastRequest(ApiUrls.MY_ORDER_HISTORY) != null);
        StandIns.pumpWhileCalled();
        return history;
    }

    /** The order numbers of the history's rows, top to bottom. */
    static String rows(Activity history) {
        // Reads the adapter's data rather than the views, so rows not yet laid out are included;
        // each item must be a HistoryOrderEntity.ListBean.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) history.findViewById(R.id.rv_order)).getAdapter();
        StringBuilder s = new StringBuilder();
        for (Object row : adapter.getData()) {
            // The space goes before every number but the first, e.g. two orders give "A B".
            s.append(s.length() == 0 ? "" : " ").append(((HistoryOrderEntity.ListBean) row).getOrderNo());
        }
        return s.toString();
    }

    /** Scrolls the history to the order's card and taps it. */
    static void tapOrder(Activity history, String orderNo) {
        RecyclerView list = history.findViewById(R.id.rv_order);
        // Order numbers must contain no spaces, since rows is split on them; an order not listed
        // gives -1.
        int position = java.util.Arrays.asList(rows(history).split(" ")).indexOf(orderNo);
        // Scrolling and then pumping 50 ms lets the row be bound; findViewHolderForAdapterPosition
        // returns null for a row that is not.
        list.scrollToPosition(position);
        StandIns.pump(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test public void theHistoryListsTheOrdersNewestFirstAndOpensEachByItsType() {
        StandIns.logIn("lucia", "Barajas2024");
        Activity history = openHistory();
        // The list must hold exactly these two orders, in this order.
        assertEquals("SP2611200001 AV2611050002", rows(history));
        assertNotNull(StandIns.findText("Spa vouchers"));
        assertNotNull(StandIns.findText("Used"));

        tapOrder(history, "AV2611050002");
        Intent addVisit = next();
        assertEquals(AddVisitOrderDetailActivity.class.getName(), addVisit.getComponent().getClassName());
        assertEquals("AV2611050002", addVisit.getStringExtra("orderNo"));
        StandIns.pump(600);  // list rows drop a second tap within 500 ms
        tapOrder(history, "SP2611200001");
        assertEquals(SpaOrderDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test public void cancellingAsksFirstThenTheOrderShowsCancelledHereAndInTheList() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity history = openHistory();
        tapOrder(history, "LO2612150009");
        Intent detail = next();
        assertEquals(LoungeOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail from the history's own intent gives it the same extras the history
        // passed.
        Activity screen = Robolectric.buildActivity(LoungeOrderDetailActivity.class, detail).setup().get();
        StandIns.pumpUntil("the lounge order", () -> StandIns.findText("Skyline Lounge") != null);
        StandIns.pumpWhileCalled();
        // An unpaid order offers Pay and hides Use.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_use).getVisibility());

        screen.findViewById(R.id.btn_cancel).performClick();
        StandIns.pump(50);
        assertNotNull(StandIns.findText("Do you want to cancel this order?"));
        // Until "Yes, cancel" is tapped, only the dialog has appeared and the stored status is
        // still unpaid.
        assertEquals("unpaid", order("anna", "LO2612150009").getString("status"));
        StandIns.tap("Yes, cancel");
        StandIns.pumpUntil("the cancellation's note", () -> StandIns.findText("Your order has been cancelled.") != null);
        StandIns.pumpWhileCalled();
        assertEquals("cancelled", order("anna", "LO2612150009").getString("status"));
        // The text is searched in this screen's window only, so the history's rows cannot match
        // it.
        assertNotNull(StandIns.findText(screen.getWindow().getDecorView(), "Cancelled"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_pay).getVisibility());
        // The history, still open underneath, now shows the order as Cancelled too.
        assertNotNull(StandIns.findText(history.getWindow().getDecorView(), "Cancelled"));
    }

    @Test public void usingAPaidOrderShowsTheAccessCard() {
        StandIns.logIn("anna", "Warsaw#2024");
        // This order is paid, so Use is shown.
        Activity screen = open(LoungeOrderDetailActivity.class, "LO2611020001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_use).getVisibility());
        screen.findViewById(R.id.btn_use).performClick();
        // Use marks the order used on the server, then starts Card2Activity.
        StandIns.pumpUntil("the access card", () -> "used".equals(order("anna", "LO2611020001").getString("status")));
        StandIns.pumpWhileCalled();
        Intent card = next();
        assertEquals(Card2Activity.class.getName(), card.getComponent().getClassName());
        assertEquals("Chopin Amber Lounge", card.getStringExtra("loungeName"));
        // cardInfo arrives as a JSON string; its qrcode is the member's card number with "VE" in
        // front.
        assertEquals("VE3101000045217788", JSONObject.parseObject(card.getStringExtra("cardInfo")).getString("qrcode"));
        // After use the Use button is hidden.
        StandIns.pumpUntil("the order shown used", () -> screen.findViewById(R.id.btn_use).getVisibility() == View.GONE);
    }

    @Test public void cancelIsRefusedForAnOrderUsedMeanwhile() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = open(LoungeOrderDetailActivity.class, "LO2611020001");
        // The status changes only in the store after the screen has loaded, so the screen still
        // offers cancelling and the server must refuse it.
        order("anna", "LO2611020001").put("status", "used");  // used at the lounge desk meanwhile
        screen.findViewById(R.id.btn_cancel).performClick();
        StandIns.pump(50);
        StandIns.tap("Yes, cancel");
        // Waits for any toast and then checks its exact text.
        StandIns.pumpUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This order can no longer be cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals("used", order("anna", "LO2611020001").getString("status"));
    }

    @Test public void payingFromTheDetailLeadsToPaymentAndTheOrderShowsPaid() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.stripePaid(true);
        Activity screen = open(LoungeOrderDetailActivity.class, "LO2612150009");
        screen.findViewById(R.id.btn_pay).performClick();
        Intent pay = next();
        assertEquals(PaymentMethodSelectActivity.class.getName(), pay.getComponent().getClassName());
        // "from" names the opening screen; opened from here, no success screen follows the
        // payment.
        assertEquals("LoungeOrderDetailActivity", pay.getStringExtra("from"));
        Activity payment = Robolectric.buildActivity(PaymentMethodSelectActivity.class, pay).setup().get();
        StandIns.pumpUntil("the saved cards", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARDS) != null);
        StandIns.pumpWhileCalled();
        payment.findViewById(R.id.btn_pay).performClick();
        // The payment screen finishes itself once paid.
        StandIns.pumpUntil("the payment", payment::isFinishing);
        StandIns.pumpWhileCalled();
        assertNull(next());  // no success screen from the order's own page
        assertEquals("paid", order("anna", "LO2612150009").getString("status"));
        assertNotNull(StandIns.findText(screen.getWindow().getDecorView(), "Paid"));
        // The still-open detail shows Paid and offers Use without being reopened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_use).getVisibility());
    }
}
