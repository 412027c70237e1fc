package com.lantavo.en.visaeurope.activity.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.voucher.VoucherSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** Steps the cards, vouchers and VCES tests share: the add-visits screen, a voucher picked. */
public final class CardsSteps {
    private CardsSteps() {
    }

    /** The add-visits screen of the card in use, opened from the Cards screen. */
    public static Activity openAddVisits(String cardNumber, String unitPrice) {
        Robolectric.buildActivity(CardActivity.class).setup();
        StandIns.pumpUntil("the card", () -> StandIns.findText(cardNumber) != null);
        StandIns.tap("Add visits");
        Activity addVisits = StandIns.launchNext();
        assertEquals(CardAddVisitActivity.class, addVisits.getClass());
        StandIns.pumpUntil("the price of a visit", () -> StandIns.findText(addVisits.getWindow().getDecorView(), unitPrice) != null);
        return addVisits;
    }

    /** Opens the voucher picker the screen asked for, lets pick act on it, and hands its result back, as Android does. */
    public static void pickFrom(Activity caller, Consumer<Activity> pick) {
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(asked.intent, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity picker = Robolectric.buildActivity(VoucherSelectActivity.class, asked.intent).setup().get();
        StandIns.pumpWhileCalled();
        pick.accept(picker);
        assertEquals(true, picker.isFinishing());
        Shadows.shadowOf(caller).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        StandIns.pump(400);
    }
}
