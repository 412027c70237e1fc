package com.lantavo.en.visaeurope.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.card.CardActivity;
import com.lantavo.en.visaeurope.activity.card.CardListActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Cards tab: the card in use with its QR code and bank logo, and removing an expired card. */
@RunWith(RobolectricTestRunner.class)
public class CardsTabTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The main screen with the Cards tab chosen. */
    private static Activity openCardsTab() {
        StandIns.passIntegrityCheck();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What a tap on the second tab does (TabWidget's click listener); Robolectric's TabHost
        // takes no clicks on its indicators.
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTab(1);
        return main;
    }

    @Test
    public void showsTheCardInUseWithItsQrCodeAndBankLogo() {
        // Her dining card was made the card in use on another phone.
        StandIns.server().store.memberByLogin("anna").put("selectedCard", "3101000098113420");
        StandIns.logIn("anna", "Warsaw#2024");

        Activity main = openCardsTab();

        StandIns.pumpUntil("the card in use", () -> StandIns.findText("3101 0000 9811 3420") != null);
        ImageView qr = main.findViewById(R.id.iv_qrcode);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(500, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        StandIns.pumpUntil("the bank logo", () -> StandIns.server().lastRequest("files/cards/logo_AG01.png") != null);
        // Neither card is expired: no delete row; the dining card takes no extra visits.
        assertNull(StandIns.findText("Remove card"));
        assertNull(StandIns.findText("Add visits"));
    }

    @Test
    public void aGuestIsSentToLogIn() {
        openCardsTab();

        StandIns.next(GuideActivity.class);
        assertNull(StandIns.server().lastRequest(ApiUrls.MEMBERSHIP_CARD_LIST));
    }

    /** lucia's card in use is her expired one (chosen on another phone). */
    private static void showExpiredCard() {
        StandIns.server().store.memberByLogin("lucia").put("selectedCard", "5301000012340000");
        StandIns.logIn("lucia", "Barajas2024");
        Robolectric.buildActivity(CardActivity.class).setup();
        StandIns.pumpUntil("the expired card", () -> StandIns.findText("5301 0000 1234 0000") != null);
        StandIns.tap("Remove card");
        StandIns.pumpUntil("the confirmation", () -> StandIns.findText("Do you want to remove this membership card?") != null);
    }

    @Test
    public void removesAnExpiredCardOnceConfirmed() {
        showExpiredCard();
        StandIns.findText("Remove").performClick();
        StandIns.pumpUntil("the removal", () -> StandIns.findText("The membership card has been removed.") != null);
        assertEquals("5301000012340000", StandIns.server().lastRequest(ApiUrls.DELETE_MEMBERSHIP_CARD).get("dragonCode"));

        StandIns.findText("OK").performClick();

        JSONObject lucia = StandIns.server().store.memberByLogin("lucia");
        assertEquals(1, lucia.getJSONArray("cards").size());
        assertEquals("5301000077665544", lucia.getString("selectedCard"));
        // The card left opens in the list, to be confirmed as the card in use.
        Activity list = StandIns.launchNext();
        assertEquals(CardListActivity.class, list.getClass());
        assertNotNull(StandIns.findText("5301 0000 7766 5544"));
    }

    @Test
    public void cancelKeepsTheCard() {
        showExpiredCard();
        StandIns.findText("Cancel").performClick();
        StandIns.pump(300);

        assertNull(StandIns.server().lastRequest(ApiUrls.DELETE_MEMBERSHIP_CARD));
        assertEquals(2, StandIns.server().store.memberByLogin("lucia").getJSONArray("cards").size());
        assertNotNull(StandIns.findText("5301 0000 1234 0000"));
    }
}
