/*
 * Drives the payment screens under Robolectric against the server that StandIns provides. Each
 * test logs a member in, opens PaymentMethodSelectActivity or MyPaymentCardsActivity, taps and
 * types into their views, and pumps until a condition holds. It then checks both the views and the
 * requests and records the server kept. The static helpers follow, shown, tapRow and savedCards
 * are shared by the tests below. follow hands the next started screen to the caller.
 * StandIns.returnResult carries a finishing screen's result back to the screen that opened it, so
 * chooser and password screens are handled in the order the app starts them.
 */
package com.lantavo.en.visaeurope.activity.payment;

import static com.lantavo.en.visaeurope.activity.order.OrdersLoungeTest.order;
import static com.lantavo.en.visaeurope.activity.payment.PaymentPayTest.addUnpaidOrder;
import static com.lantavo.en.visaeurope.activity.payment.PaymentPayTest.openPayment;
import static com.lantavo.en.visaeurope.activity.payment.PaymentPayTest.typeCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.lounge.LoungePaySuccessActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.PaymentCardEntity;
import com.lantavo.dalvitra.dpviews.AppIds;
import com.lantavo.dalvitra.dpviews.dialogs.date.YearMonthDialog;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Choosing how to pay and the card checks, the payment password, saved cards, saving a card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCardsTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for every test method; the static
     * helpers reach its state through StandIns' static calls.
     */
    @Rule public final StandIns app = new StandIns();

    /** Opens the screen the app started last and lets it answer. */
    static Activity follow() {
        Activity screen = StandIns.launchNext();
        // Fails with this message when no screen was started, rather than with a
        // NullPointerException further on.
        assertNotNull("nothing was started", screen);
        // Lets the new screen's pending calls finish so callers can read its views straight away.
        StandIns.pumpWhileCalled();
        return screen;
    }

    static View shown(Activity screen, String text) {
        // Searches the whole window from its decor view and returns null when no view shows the
        // text; the tests use that both for waiting (!= null) and for absence (assertNull).
        return StandIns.findText(screen.getWindow().getDecorView(), text);
    }

    /** Taps the visible row showing the text (the nearest clickable view around it). */
    static void tapRow(Activity screen, String text) {
        StandIns.tapIn(screen.getWindow().getDecorView(), text);
    }

    static JSONArray savedCards(String member) {
        // Looks the member up by username in the server's members records and returns its
        // paymentCards array, so a test can see what was really saved or deleted, or add a card
        // before a screen loads.
        return StandIns.server().store.find("members", "username", member).getJSONArray("paymentCards");
    }

    /**
     * The member's saved card ending 1881 is offered first and the save-card row stays hidden
     * while it is chosen; switching to a new Visa card with saving turned off must send neither
     * save nor reuse, and leave one saved card.
     */
    @Test public void aNewCardCanBeChosenInsteadOfTheSavedOneAndLeftUnsaved() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.stripePaid(true);
        Activity screen = openPayment("LO2612150009", "PurchaseSelectActivity");
        assertNotNull(shown(screen, "1881"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_save_card).getVisibility());

        screen.findViewById(R.id.rl_choose_card).performClick();
        Activity chooser = follow();
        assertNotNull(shown(chooser, "1881"));
        tapRow(chooser, "Visa");
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result back to the payment screen, which switches to the empty card
        // form, so the save row and the number field both become visible.
        StandIns.returnResult(screen, chooser);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_save_card).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_credit_card_fill_in_card_num).getVisibility());

        typeCard(screen, "5555 5555 5555 4444", "321");
        screen.findViewById(R.id.ckb_save_card).performClick();  // "don't save this card"
        screen.findViewById(R.id.btn_pay).performClick();
        // Waits on the order record itself rather than on the screen, so the request checks below
        // see the finished payment.
        StandIns.pumpUntil("the payment", () -> "paid".equals(order("anna", "LO2612150009").getString("status")));
        // Request values are strings: saveCard "0" follows the unticked box, and reuse "0" follows
        // picking a new card over the saved one.
        assertEquals("0", StandIns.server().requests(ApiUrls.PAYMENT_PAY).get(0).get("saveCard"));
        assertEquals("0", StandIns.server().requests(ApiUrls.PAYMENT_PAY).get(0).get("reuse"));
        assertEquals(1, savedCards("anna").size());
    }

    /**
     * The card checks run on tap, before any request: each error names its own field, and only a
     * fully valid form reaches PAYMENT_PAY.
     */
    @Test public void theCardChecksNameTheFieldAtFault() {
        StandIns.logIn("lucia", "Barajas2024");
        addUnpaidOrder("lucia", "LO2612160002", "8");
        Activity screen = openPayment("LO2612160002", "PurchaseSelectActivity");
        // An empty form shows the number and the CVV messages together.
        screen.findViewById(R.id.btn_pay).performClick();
        assertNotNull(shown(screen, "Please enter the card number"));
        assertNotNull(shown(screen, "Please enter the CVV"));

        // This number differs from the one accepted below only in its last digit, yet it is
        // rejected as not valid.
        typeCard(screen, "4242 4242 4242 4241", "123");
        // 600 ms lets the 500 ms guard on the pay button lapse, so the next tap counts.
        StandIns.pump(600);
        screen.findViewById(R.id.btn_pay).performClick();
        assertEquals("The card number is not valid", ((TextView) screen.findViewById(R.id.tv_credit_card_fill_in_card_num_error)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_card_num)).setText("4242 4242 4242 4242");
        ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_cvv)).setText("12");
        StandIns.pump(600);
        screen.findViewById(R.id.btn_pay).performClick();
        // With the number fixed, the two-digit CVV is the only fault left, and its own error view
        // carries the message.
        assertEquals("The CVV is not correct", ((TextView) screen.findViewById(R.id.tv_credit_card_fill_in_cvv_error)).getText().toString());
        // None of the rejected taps sent a pay request.
        assertTrue(StandIns.server().requests(ApiUrls.PAYMENT_PAY).isEmpty());

        // The picker offers no past month: next year's January, then back to this year, gives this month.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        screen.findViewById(R.id.et_credit_card_fill_in_expiry_date).performClick();
        // The dialog just opened by the expiry field is the picker to drive.
        YearMonthDialog picker = (YearMonthDialog) ShadowDialog.getLatestDialog();
        NumberPicker years = picker.findViewById(AppIds.year);
        NumberPicker months = picker.findViewById(AppIds.month);
        // NumberPicker.setValue does not call the change listener, so each setValue is followed by
        // a direct onValueChange with the old and new values, as a user's scroll would give.
        years.setValue(year + 1);
        picker.onValueChange(years, year, year + 1);
        months.setValue(1);
        picker.onValueChange(months, month, 1);
        years.setValue(year);
        picker.onValueChange(years, year + 1, year);
        // Back in the current year, the month minimum is the current month. For month 7, the
        // January picked is raised to 7, and %02d makes the field read 07/ followed by the year.
        assertEquals(month, months.getMinValue());
        picker.okButton.performClick();
        assertEquals(String.format("%02d/%d", month, year), ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_expiry_date)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_credit_card_fill_in_cvv)).setText("123");
        StandIns.pump(600);
        screen.findViewById(R.id.btn_pay).performClick();
        // Waiting for the request is enough here: an expiry in the current month passed the check,
        // and its error view stays hidden.
        StandIns.pumpUntil("the payment request", () -> !StandIns.server().requests(ApiUrls.PAYMENT_PAY).isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_credit_card_fill_in_expiry_date_error).getVisibility());
    }

    /**
     * The first pay request comes back asking for the payment password. A wrong password leaves
     * the order unpaid, and the right one, even padded with spaces, pays it.
     */
    @Test public void theServerAsksForThePasswordAndThePaymentGoesThroughWithIt() {
        StandIns.logIn("james", "Heathrow1!");
        StandIns.stripePaid(true);
        addUnpaidOrder("james", "LO2612160003", "8");
        Activity screen = openPayment("LO2612160003", "PurchaseSelectActivity");
        typeCard(screen, "4242 4242 4242 4242", "123");
        screen.findViewById(R.id.btn_pay).performClick();
        // The password screen opens only after the server answers, so the test waits until an
        // activity has been started before taking it.
        StandIns.pumpUntil("the password screen", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity pwd = follow();
        assertEquals("LO2612160003", pwd.getIntent().getStringExtra("orderNo"));

        ((EditText) pwd.findViewById(R.id.payment_password_et)).setText("Gatwick2!");
        pwd.findViewById(R.id.payment_password_next_btn).performClick();
        StandIns.pumpUntil("the password's note", () -> shown(pwd, "The password is incorrect.") != null);
        // A rejected password must not change the order.
        assertEquals("unpaid", order("james", "LO2612160003").getString("status"));

        ((EditText) pwd.findViewById(R.id.payment_password_et)).setText(" Heathrow1! ");
        StandIns.pump(600);
        pwd.findViewById(R.id.payment_password_next_btn).performClick();
        StandIns.pumpUntil("the payment", pwd::isFinishing);
        // The payPassword sent equals PasswordHasher.encrypt of the trimmed text, not the typed
        // text.
        assertEquals(PasswordHasher.encrypt("Heathrow1!"), StandIns.server().lastRequest(ApiUrls.PAYMENT_PAY).get("payPassword"));
        assertEquals("paid", order("james", "LO2612160003").getString("status"));
        assertTrue(pwd.isFinishing());
        // Returning the password screen's result finishes the payment screen and starts the lounge
        // success screen.
        StandIns.returnResult(screen, pwd);
        assertTrue(screen.isFinishing());
        assertEquals(LoungePaySuccessActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A second card is put straight into the member's saved list and then selected. The first card
     * is deleted twice: once undone by back, and once confirmed with Done.
     */
    @Test public void savedCardsAreListedSelectedWithANoteAndDeletedWithUndoOnBack() {
        StandIns.logIn("anna", "Warsaw#2024");
        JSONObject second = JSONObject.parseObject("{\"id\": \"pm_1001_2\", \"last4\": \"4444\", \"cardType\": \"mastercard\", \"imgUrl\": \"\","
                + " \"fingerprint\": \"fpX2c4444\", \"selected\": false}");
        // Added before the screen is built, so the first card-list answer already includes it.
        savedCards("anna").add(second);
        Activity screen = Robolectric.buildActivity(MyPaymentCardsActivity.class).setup().get();
        StandIns.pumpUntil("the saved cards", () -> shown(screen, "4444") != null);
        assertNotNull(shown(screen, "1881"));

        tapRow(screen, "4444");
        StandIns.pumpUntil("the card's note", () -> shown(screen, "Card ending 4444 will be offered first when you pay.") != null);
        // The select request names the card by fingerprint, and the server marks the very object
        // added above as selected.
        assertEquals("fpX2c4444", StandIns.server().lastRequest(ApiUrls.PAYMENT_CARD_SELECT).get("fingerprint"));
        assertTrue(second.getBooleanValue("selected"));
        // The list comes back with the chosen card first, where the tick is.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_payment_cards)).getAdapter();
        assertEquals("4444", ((PaymentCardEntity.PaymentCard) list.getData().get(0)).getLast4());

        tapRow(screen, "Edit");
        StandIns.pump(50);
        // The delete icon sits in the same row as the card text, so it is found from the text
        // view's parent.
        View delete = ((View) shown(screen, "1881").getParent()).findViewById(R.id.iv_state);
        delete.performClick();
        StandIns.pump(50);
        // The deletion is local at first: the row vanishes, back brings it back, and the screen
        // stays open instead of closing.
        assertNull(shown(screen, "1881"));
        screen.onBackPressed();
        StandIns.pump(50);
        assertNotNull(shown(screen, "1881"));
        assertFalse(screen.isFinishing());

        StandIns.pump(600);
        tapRow(screen, "Edit");
        StandIns.pump(50);
        ((View) shown(screen, "1881").getParent()).findViewById(R.id.iv_state).performClick();
        StandIns.pump(600);
        tapRow(screen, "Done");
        StandIns.pumpUntil("the deletion", () -> savedCards("anna").size() == 1);
        // Done sends the pending deletion; pm_1001_1 is the 1881 card, since 4444 is the one left.
        assertEquals("pm_1001_1", StandIns.server().lastRequest(ApiUrls.PAYMENT_CARD_DELETE).get("cardIds"));
        assertEquals("4444", savedCards("anna").getJSONObject(0).getString("last4"));
    }

    /**
     * Saving a new card goes through a set-up request. While the card service declines, nothing is
     * saved and the form stays open.
     */
    @Test public void aNewCardIsSavedOnlyWhenTheCardServiceConfirmsIt() {
        StandIns.logIn("lucia", "Barajas2024");
        Activity cards = Robolectric.buildActivity(MyPaymentCardsActivity.class).setup().get();
        // Waits for the list request and its answer before the Add row is tapped.
        StandIns.pumpUntil("the card list", () -> StandIns.server().lastRequest(ApiUrls.PAYMENT_CARD_LIST) != null);
        StandIns.pumpWhileCalled();
        tapRow(cards, "Add a new card");
        Activity form = follow();

        form.findViewById(R.id.rl_choose_card).performClick();
        Activity brands = follow();
        tapRow(brands, "Visa");
        assertTrue(brands.isFinishing());
        StandIns.returnResult(form, brands);

        typeCard(form, "4000 0566 5566 5556", "123");
        form.findViewById(R.id.btn_save).performClick();
        // A declined set-up is reported only by a toast, so the test waits for any toast and then
        // checks its text.
        StandIns.pumpUntil("the declined set-up", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Card verification failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(savedCards("lucia").isEmpty());
        assertFalse(form.isFinishing());

        // Switches the card service to approve, then lets the 500 ms tap guard lapse before the
        // second save.
        StandIns.stripePaid(true);
        StandIns.pump(600);
        form.findViewById(R.id.btn_save).performClick();
        StandIns.pumpUntil("the saved card", form::isFinishing);
        // cardPrefix is the first six digits with spaces removed: 4000 0566 ... gives 400005.
        assertEquals("400005", StandIns.server().lastRequest(ApiUrls.CREATE_SETUP_INTENT).get("cardPrefix"));
        assertEquals("5556", savedCards("lucia").getJSONObject(0).getString("last4"));
        assertTrue(form.isFinishing());
        StandIns.returnResult(cards, form);
        // The list screen shows the new card and a confirmation once the form's result comes back.
        StandIns.pumpUntil("the listed card", () -> shown(cards, "5556") != null);
        assertNotNull(shown(cards, "Card saved"));
    }
}
