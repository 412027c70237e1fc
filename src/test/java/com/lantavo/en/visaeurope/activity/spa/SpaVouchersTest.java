/*
 * Follows a logged-in member from a spa's detail to its discount card, to the member's spa
 * vouchers and to one voucher's code, and from the vouchers list through a spa back to that
 * voucher. Two tests start from SpaDetailTest.detailOf and so reach the same airport and spa. The
 * third starts from VouchersActivity after saving airport 101 as the nearby airport. Rows are read
 * through ProductsSupport.rows and compared as joined strings.
 */
package com.lantavo.en.visaeurope.activity.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lantavo.en.visaeurope.ProductsSupport;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.voucher.VouchersActivity;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The spa discount card, the member's spa vouchers and one voucher's code, from the spa and from the vouchers list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SpaVouchersTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void showsTheSpaDiscountWithTheMembersCard() {
        StandIns.logIn("anna", "Warsaw#2024");
        SpaDetailActivity detail = SpaDetailTest.detailOf("Heathrow Calm Spa");
        // The discount entry runs through the access check first; this member passes it, so the
        // discount screen starts.
        detail.findViewById(R.id.ll_Discount).performClick();
        StandIns.pumpWhileCalled();
        SpaDiscountActivity discount = (SpaDiscountActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertNotNull(StandIns.findText("Heathrow Calm Spa"));
        assertNotNull(StandIns.findText("Show your card before paying."));
        // Of the member's two cards the selected one is shown.
        assertEquals(1, ((ViewPager) discount.findViewById(R.id.viewpager_card)).getAdapter().getCount());
        // The single card page shows the holder's name and the card's spa allowance.
        assertNotNull(StandIns.findText("ANNA KOWALSKA"));
        assertNotNull(StandIns.findText("6 visits a year"));
    }

    @Test
    public void listsTheMembersSpaVouchersAndShowsTheCodeOfOne() {
        StandIns.logIn("anna", "Warsaw#2024");
        SpaDetailActivity detail = SpaDetailTest.detailOf("Heathrow Calm Spa");
        // For this member the voucher entry opens the access list. Its rows come in order: the
        // header, each voucher, the buy row, and the membership option.
        detail.findViewById(R.id.ll_Voucher).performClick();
        StandIns.pumpWhileCalled();
        SpaVoucherAccessActivity access = (SpaVoucherAccessActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertEquals(Arrays.asList("Select a voucher to use",
                "Spa voucher | Spa treatment | Services left | 1 | Issuer: Bank Polska Premium | Valid till: 2027-09-30",
                "Buy a voucher @€25.00",
                "Redeem with membership\nUse a visit from your membership card"),
                ProductsSupport.rows(access.findViewById(R.id.rv_voucher_access)));

        // Tapping the issuer text opens that voucher, whose detail is requested with dpid 5003.
        StandIns.tap("Issuer: Bank Polska Premium");
        SpaVoucherDetailActivity voucher = (SpaVoucherDetailActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertEquals("5003", StandIns.server().lastRequest(ApiUrls.SPA_VOUCHER_DETAIL).get("dpid"));
        assertNotNull(StandIns.findText("Heathrow Calm Spa"));
        assertNotNull(StandIns.findText("SPV10015003"));
        assertNotNull(StandIns.findText("1 service left"));
        assertNotNull(StandIns.findText("Show this QR code at the spa reception before your treatment."));
        // The code image is checked only for being a bitmap drawable, not for what it encodes.
        assertTrue(((ImageView) voucher.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void fromTheVouchersListTheSpaLeadsStraightToTheVoucher() {
        StandIns.logIn("anna", "Warsaw#2024");
        // Saving airport 101 as nearby is what makes the spa list reached below ask for sid 101.
        NearbyAirportCache.saveNearbyAirport(ProductsSupport.airport(101));
        Robolectric.buildActivity(VouchersActivity.class).setup();
        StandIns.pumpWhileCalled();
        StandIns.tap("Spa vouchers");
        // Each launchNext starts the screen just tapped; the activities themselves are not needed
        // in this test.
        StandIns.launchNext();
        StandIns.pumpWhileCalled();
        StandIns.tap("Issuer: Bank Polska Premium");
        StandIns.launchNext();
        StandIns.pumpWhileCalled();
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.SPA_LIST).get("sid"));
        StandIns.tap("Heathrow Calm Spa");
        SpaDetailActivity detail = (SpaDetailActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        // Counts the access checks made so far, so the tap below can be shown to add none.
        int checks = StandIns.server().requests(ApiUrls.CHECK_ACCESS).size();
        detail.findViewById(R.id.ll_Voucher).performClick();
        SpaVoucherDetailActivity voucher = (SpaVoucherDetailActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        // Reached this way, the voucher entry goes straight to the voucher's detail with no new
        // access check.
        assertEquals(checks, StandIns.server().requests(ApiUrls.CHECK_ACCESS).size());
        assertNotNull(StandIns.findText("SPV10015003"));
    }
}
