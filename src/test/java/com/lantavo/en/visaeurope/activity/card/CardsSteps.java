package com.lantavo.en.visaeurope.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.voucher.VoucherSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** Steps the cards, vouchers and VCES tests share: a finger's tap, the next screen, the add-visits screen, a voucher picked. */
public final class CardsSteps {
    private CardsSteps() {
    }

    /** Taps the visible text as a finger would: the nearest clickable view around it takes the click. */
    public static void tap(String text) {
        View v = StandIns.findText(text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Runs the app until it starts the screen, and opens it (other starts, such as permission requests, are passed over). */
    public static Activity next(Class<? extends Activity> screen) {
        StandIns.pumpUntil(screen.getSimpleName(), () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return StandIns.launchNext();
    }

    /** The add-visits screen of the card in use, opened from the Cards screen. */
    public static Activity openAddVisits(String cardNumber, String unitPrice) {
        Robolectric.buildActivity(CardActivity.class).setup();
        StandIns.pumpUntil("the card", () -> StandIns.findText(cardNumber) != null);
        tap("Add visits");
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
