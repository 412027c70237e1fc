/*
 * Opens retail offer details through RetailListTest's offer list for airport 101 and checks what
 * each shows and how redeeming proceeds. For a one-shop offer, a logged-out tap on Redeem starts
 * WelcomeActivity tagged with its source and sends no pre-redeem request. After login the same
 * button calls pre-redeem and discount and opens the redeem screen with the offer, terms and code.
 * For a several-shop offer, Redeem opens a shop list filtered by terminal, and the tapped shop's
 * own code goes to the discount endpoint. Screens started by a click are built with
 * StandIns.launchNext and settled with pumpWhileCalled.
 */
package com.lantavo.en.visaeurope.activity.retails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.WelcomeActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.fragment.RetailListTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A retail offer's detail, its shops and redeeming it at one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RetailDetailTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The offer's detail as the airport's offer list opens it. */
    private static RetailsDetailsActivity detailOf(String offer) {
        // Shows airport 101's retail tab so the offer can be tapped by its name.
        RetailListTest.retailTabAt(101);
        StandIns.tap(offer);
        // launchNext builds the screen the tap started; the pump lets its requests answer before
        // callers assert.
        RetailsDetailsActivity detail = (RetailsDetailsActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        return detail;
    }

    /**
     * Takes the next intent the application started without building its activity, so the welcome
     * screen is checked by class and extras only.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anOfferOfOneShopShowsItAndRedeemsForAMemberOnly() {
        RetailsDetailsActivity detail = detailOf("Thames Tea Company");
        // The locations request carries the one shop code of this offer.
        assertEquals("LHR-R2", StandIns.server().lastRequest(ApiUrls.RETAIL_LOCATIONS_URL).get("retailCodes"));
        assertNotNull(StandIns.findText("Food and gifts"));
        assertNotNull(StandIns.findText("British teas, shortbread and gift tins."));
        assertNotNull(StandIns.findText("This offer is valid at this shop only."));
        assertNotNull(StandIns.findText("05:00-22:00"));
        assertNotNull(StandIns.findText("Central shopping area, opposite gate A10"));

        detail.findViewById(R.id.bt_retails_details_redeemoffer).performClick();
        Intent welcome = next();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("RetailsDetailsActivity", welcome.getStringExtra("from"));
        // A guest's tap is routed to sign-in, so no pre-redeem request may have been made.
        assertNull(StandIns.server().lastRequest(ApiUrls.PRE_REDEEM_URL));

        StandIns.logIn("anna", "Warsaw#2024");
        // Pumps a second so the next tap on the same button is not taken as a double tap.
        StandIns.pump(1000);
        detail.findViewById(R.id.bt_retails_details_redeemoffer).performClick();
        StandIns.pumpWhileCalled();
        assertNotNull(StandIns.server().lastRequest(ApiUrls.PRE_REDEEM_URL));
        assertEquals("LHR-R2", StandIns.server().lastRequest(ApiUrls.DISCOUNT_URL).get("code"));
        RetailsRedeemActivity redeem = (RetailsRedeemActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        View shown = redeem.getWindow().getDecorView();
        assertNotNull(StandIns.findText(shown, "Thames Tea Company"));
        assertNotNull(StandIns.findText(shown, "15% off"));
        assertNotNull(StandIns.findText(shown, "Not valid on sale items."));
        assertNotNull(StandIns.findText(shown, "RT510210017788"));
    }

    @Test
    public void anOfferOfSeveralShopsListsThemAndRedeemsAtTheOneTapped() {
        StandIns.logIn("anna", "Warsaw#2024");
        RetailsDetailsActivity detail = detailOf("Albion Travel Goods");
        assertNotNull(StandIns.findText("This offer is valid at all shops of this brand at the airport."));
        assertNotNull(StandIns.findText("Available at 2 shops"));

        detail.findViewById(R.id.bt_retails_details_redeemoffer).performClick();
        FragmentActivity shops = (FragmentActivity) StandIns.launchNext();
        StandIns.pumpWhileCalled();
        // The shop list asks for the offer's base code LHR-R1, while the redeem below sends the
        // terminal shop's own code LHR-R1-T3.
        assertEquals("LHR-R1", StandIns.server().lastRequest(ApiUrls.RETAIL_FILTER).get("codes"));
        assertNotNull(StandIns.findText("Selected location"));
        assertNotNull(StandIns.findText("Next to gate 15"));
        assertNotNull(StandIns.findText("Main shopping area, opposite Thames Kitchen"));

        StandIns.tap("Filter");
        View dropDown = shops.findViewById(R.id.fsv_retails_select);
        // Choosing Terminal 3 hides the main-area shop; the remaining row is then tapped by its
        // opening hours.
        StandIns.tapIn(dropDown, "Terminal 3");
        assertNull(StandIns.findText("Main shopping area, opposite Thames Kitchen"));

        StandIns.tapIn(shops.findViewById(R.id.rv_retails_list), "06:00-21:00");
        assertEquals("LHR-R1-T3", StandIns.server().lastRequest(ApiUrls.DISCOUNT_URL).get("code"));
        RetailsRedeemActivity redeem = (RetailsRedeemActivity) StandIns.launchNext();
        ImageView qr = redeem.findViewById(R.id.iv_retails_redeem_qrcode_qrcode);
        // The QR image appears asynchronously, so the test waits until the view holds a bitmap
        // before checking the code text.
        StandIns.pumpUntil("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertNotNull(StandIns.findText(redeem.getWindow().getDecorView(), "RT510110017788"));
        assertEquals("10% off", ((TextView) redeem.findViewById(R.id.tv_offer_value)).getText().toString());
    }
}
