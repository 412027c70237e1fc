/*
 * Tests the vouchers list, grouped by kind, and a group's detail. It also covers the spa group's
 * route through an access check, the reload after a spa payment event, an empty voucher picker in
 * the add-visits flow, and the voucher count kept at log-in. The data comes from the StandIns
 * server's store, and the first test edits that store directly to mark a voucher used.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.card.CardsSteps;
import com.lantavo.en.visaeurope.activity.spa.SpaVoucherAccessActivity;
import com.lantavo.en.visaeurope.cache.VoucherCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** My vouchers and their detail, the spa vouchers' access check, an empty voucher picker, and the voucher count. */
@RunWith(RobolectricTestRunner.class)
public class CardsVouchersTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void myVouchersAreGroupedAndAGroupOpensItsVouchers() {
        StandIns.logIn("anna", "Warsaw#2024");
        Activity vouchers = Robolectric.buildActivity(VouchersActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for a group title before reading the
        // description lines.
        StandIns.pumpUntil("the vouchers", () -> StandIns.findText("Lounge vouchers") != null);
        assertNotNull(StandIns.findText("Use your vouchers when you pay in the app."));
        assertNotNull(StandIns.findText("Each voucher covers one spa treatment."));

        StandIns.tap("Lounge vouchers");
        Activity detail = StandIns.launchNext();
        assertEquals(VoucherDetailActivity.class, detail.getClass());
        View shown = detail.getWindow().getDecorView();
        assertNotNull(StandIns.findText(shown, "EUR 30 voucher"));
        assertNotNull(StandIns.findText(shown, "EUR 15 voucher"));
        assertNotNull(StandIns.findText(shown, "Valid till: 2027-03-31"));
        // Finishing the detail brings the list screen back for the next tap.
        detail.finish();

        // Spa vouchers are used in the spa screens, once the member's spa access is confirmed.
        StandIns.pump(600);
        // The 600 ms pump just before this tap waits out the list's 500 ms tap guard.
        StandIns.tap("Spa vouchers");
        StandIns.pumpUntil("the spa access check", () -> StandIns.server().lastRequest(ApiUrls.SPA_ACCESS_CHECK) != null);
        // The access-check request goes out first, then pumpWhileCalled lets its answer open the
        // spa screen.
        StandIns.pumpWhileCalled();
        assertEquals(SpaVoucherAccessActivity.class, StandIns.launchNext().getClass());

        // Paid with the spa voucher: the list is asked for again and drops it.
        Store.find(StandIns.server().store.memberByLogin("anna").getJSONArray("vouchers"), "id", 5003).put("status", "used");
        // This event makes the open vouchers screen ask the server for its list again.
        EventBusHelper.post("spa_payment_success");
        // The spa group is gone while the lounge group stays, which shows the list was rebuilt
        // from the new answer and not just cleared.
        StandIns.pumpUntil("the refreshed list", () -> StandIns.findText(vouchers.getWindow().getDecorView(), "Spa vouchers") == null);
        assertNotNull(StandIns.findText(vouchers.getWindow().getDecorView(), "Lounge vouchers"));
    }

    @Test
    public void withoutVouchersThePickerSaysSo() {
        StandIns.logIn("james", "Heathrow1!");
        Activity addVisits = CardsSteps.openAddVisits("4201 0000 1122 3344", "£ 32.00");
        // Tapping the voucher row opens the picker, whose screen pickFrom hands to the callback.
        addVisits.findViewById(R.id.ll_use_voucher).performClick();
        CardsSteps.pickFrom(addVisits, picker -> {
            StandIns.pumpUntil("the empty list", () -> StandIns.findText("You have no vouchers") != null);
            // With no vouchers, the picker offers no Use voucher button.
            assertNull(StandIns.findText(picker.getWindow().getDecorView(), "Use voucher"));
            picker.finish();
        });
        // Closing the picker without a choice leaves the chosen-voucher row hidden.
        assertEquals(View.GONE, addVisits.findViewById(R.id.rl_voucher).getVisibility());
    }

    @Test
    public void logInKeepsTheVoucherCount() {
        StandIns.logIn("anna", "Warsaw#2024");

        assertNotNull(StandIns.server().lastRequest(ApiUrls.VOUCHER_SUMMARY));
        // The count is read from the cache that log-in filled, with no screen open.
        assertEquals(3, VoucherUtil.sumVoucherNum(VoucherCache.getVoucher()));
    }
}
