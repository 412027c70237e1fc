/*
 * Checks the detail screens of the other order types. Each is opened directly with an order number
 * through OrdersLoungeTest.open and read through shown, which searches only that screen's window.
 * Tests check which endpoint was asked and with which order number, what the screen shows, and,
 * for cancellable orders, that tapping through the confirmation dialog turns the stored status to
 * cancelled. The spa test replaces its endpoint's answer with a handler that throws until a flag
 * is cleared, then answers through the server's normal call.
 */
package com.lantavo.en.visaeurope.activity.order;

import static com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest.next;
import static com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest.open;
import static com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.common.WriteFeedbackActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** The dining, meet & greet, transfer, spa, add-visit and limousine orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersServicesTest {
    @Rule public final StandIns app = new StandIns();

    /**
     * Limits the search to one screen, so text on another open screen, such as an earlier one for
     * the same order, cannot match.
     */
    static View shown(Activity screen, String text) {
        return StandIns.findText(screen.getWindow().getDecorView(), text);
    }

    @Test public void theDiningOrderOpensWithItsRestaurantAndRows() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = open(DiningOrderDetailActivity.class, "DI2610050003");
        assertNotNull(shown(screen, "FastPay"));
        // The dining order is fetched from the general order-detail endpoint with its order
        // number.
        assertEquals("DI2610050003", StandIns.server().lastRequest(ApiUrls.ORDER_DETAIL).get("orderNo"));
        assertNotNull(shown(screen, "Pierogarnia Lotnisko"));
        assertNotNull(shown(screen, "zł0.00"));
    }

    @Test public void theMeetAndGreetOrderIsCancelledAfterAskingAndAUsedOneTakesFeedback() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = open(MeetGreetOrderDetailActivity.class, "MG2612100003");
        assertNotNull(shown(screen, "AF1145"));
        assertNotNull(shown(screen, "Our agent meets you at the aircraft door."));
        // Feedback is hidden while the order is not yet used.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_feedback).getVisibility());
        screen.findViewById(R.id.btn_cancel_booking).performClick();
        // Pumping 50 ms lets the confirmation dialog appear before "Yes, cancel" is tapped.
        StandIns.pump(50);
        StandIns.tap("Yes, cancel");
        StandIns.pumpUntil("the cancellation", () -> StandIns.findText("The amount will be refunded") != null);
        StandIns.pumpWhileCalled();
        assertEquals("cancelled", order("anna", "MG2612100003").getString("status"));
        assertNotNull(shown(screen, "Cancelled"));
        // Once cancelled, the cancel button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cancel_booking).getVisibility());

        order("anna", "MG2612100003").put("status", "used");  // as if the service had taken place
        // A second screen is opened, so it loads the order as used; the first screen still shows
        // the cancelled state.
        Activity used = open(MeetGreetOrderDetailActivity.class, "MG2612100003");
        used.findViewById(R.id.btn_feedback).performClick();
        Intent feedback = next();
        assertEquals(WriteFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("MG2612100003", feedback.getStringExtra("orderNo"));
        // "from" carries the opening screen's simple class name.
        assertEquals("MeetGreetOrderDetailActivity", feedback.getStringExtra("from"));
    }

    @Test public void theTransferOrderShowsItsDriverDialsHimAndCancels() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The permission is granted before the screen opens. The tap then yields an ACTION_DIAL
        // intent whose data is the driver's number as a tel: URI with its spaces kept.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity screen = open(TransportOrderDetailActivity.class, "TR2612120002");
        assertEquals("TR2612120002", StandIns.server().lastRequest(ApiUrls.TRANSPORT_ORDER_DETAIL).get("orderNo"));
        assertNotNull(shown(screen, "Tom Baker"));
        assertNotNull(shown(screen, "LB19 XKE"));
        assertNotNull(shown(screen, "Piotr Kowalski"));

        screen.findViewById(R.id.tv_driver_tel).performClick();
        StandIns.pump(50);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44 7700 900456", dial.getDataString());

        screen.findViewById(R.id.btn_cancel_booking).performClick();
        StandIns.pump(50);
        StandIns.tap("Yes, cancel");
        StandIns.pumpUntil("the cancellation", () -> StandIns.findText("Your transfer has been cancelled.") != null);
        StandIns.pumpWhileCalled();
        assertEquals("cancelled", order("anna", "TR2612120002").getString("status"));
        // After cancelling, the whole bottom bar of actions is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rel_bottom).getVisibility());
    }

    @Test public void theSpaOrderRetriesAfterAFailedLoad() {
        StandIns.logIn("lucia", "Barajas2024");
        // An AtomicBoolean is used because the lambda may only capture an effectively final
        // variable, yet the test must switch the flag later.
        AtomicBoolean down = new AtomicBoolean(true);
        // The detail's address fails until the line is back, then answers as the endpoint does.
        StandIns.server().files(ApiUrls.SPA_ORDER_DETAIL, (name, r) -> {
            if (down.get()) {
                throw new IOException("no connection");
            }
            // Once back up, it answers with the server's own handler for the endpoint, as UTF-8
            // JSON bytes.
            return StandIns.server().call(ApiUrls.SPA_ORDER_DETAIL, r).toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        Activity screen = open(SpaOrderDetailActivity.class, "SP2611200001");
        StandIns.pumpUntil("the retry view", () -> shown(screen, "Try again") != null);
        // While the load fails, the order number is not shown, only the retry view.
        assertNull(shown(screen, "SP2611200001"));

        down.set(false);
        // With the flag cleared, "Try again" reloads and the order appears.
        StandIns.tap("Try again");
        StandIns.pumpUntil("the spa order", () -> shown(screen, "SP2611200001") != null);
        assertNotNull(shown(screen, "Each voucher covers one treatment."));
        assertNotNull(shown(screen, "€78.00"));
    }

    @Test public void theAddVisitOrderShowsItsCardAndVisits() {
        StandIns.logIn("lucia", "Barajas2024");
        Activity screen = open(AddVisitOrderDetailActivity.class, "AV2611050002");
        assertNotNull(shown(screen, "Paid"));
        // The card is shown masked, with only its last four digits.
        assertNotNull(shown(screen, "•••• 5544"));
        assertNotNull(shown(screen, "The visits are added to your card when the order is paid."));
    }

    /** Nothing in the app opens this screen (no order type leads to it): started directly. */
    @Test public void theLimousineOrderIsCancelledAfterAsking() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity screen = open(LimousineOrderDetailActivity.class, "LM2612080004");
        // The limousine detail uses its own endpoint, asked with the order number.
        assertEquals("LM2612080004", StandIns.server().lastRequest(ApiUrls.LIMOUSINE_ORDER_DETAIL).get("orderNo"));
        assertNotNull(shown(screen, "Hotel Bristol"));
        screen.findViewById(R.id.btn_cancel_booking).performClick();
        StandIns.pump(50);
        StandIns.tap("Yes, cancel");
        // Waits on the stored status, since this test checks no cancellation note.
        StandIns.pumpUntil("the cancellation", () -> "cancelled".equals(order("anna", "LM2612080004").getString("status")));
        StandIns.pumpWhileCalled();
        assertNotNull(shown(screen, "Cancelled"));
    }
}
