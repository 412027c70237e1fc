/*
 * Walks the registration screens end to end with the AccountSteps helpers: from
 * RegisterActivateActivity to the method chooser, then either a Visa card form or an
 * activation-code form. Each form is driven first into its validation errors and then to success.
 * Shared helpers fill the details and password forms, each failing once on a mismatched
 * confirmation, and check the stored member record found by email. After each success screen the
 * tests confirm which screen follows, which login or card request reached the server, and what the
 * session and membership card cache hold. Two tests start logged in and add a card to an existing
 * member instead.
 */
package com.lantavo.en.visaeurope.activity.register;

import static com.lantavo.en.visaeurope.StandIns.next;
import static com.lantavo.en.visaeurope.StandIns.open;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertShows;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertToast;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.click;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.member;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.pick;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.text;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateActivity;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSelectMethodActivity;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSuccessActivity;
import com.lantavo.en.visaeurope.activity.card.CardListActivity;
import com.lantavo.en.visaeurope.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** An account made (or a card added) by Visa card or by activation code, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The guide's "Sign up", "create an account", then the method. */
    private static RegisterActivateSelectMethodActivity signUp() {
        RegisterActivateActivity choice = open(RegisterActivateActivity.class);
        // Register now leads to the method chooser; next() hands back the screen this click
        // started, typed as its class.
        click(choice, R.id.btn_register_now);
        return next(RegisterActivateSelectMethodActivity.class);
    }

    /**
     * Fills the card form and submits it. A null year leaves the year picker untouched, so the
     * form's empty-year error can be triggered, as the first Visa test does.
     */
    private static void typeCard(RegisterCreditCardNewActivity card, String number, String cvv, String month, String year) {
        type(card, R.id.et_register_card_cardno, number);
        type(card, R.id.et_register_card_cvv, cvv);
        click(card, R.id.tv_register_month);
        pick(card, month);
        if (year != null) {
            click(card, R.id.tv_register_year);
            pick(card, year);
        }
        click(card, R.id.bt_register_card_submit);
    }

    /** The details form (a mistyped confirmation first), then the password (a mismatch first). */
    private static void fillDetailsAndPassword(String email, String password) {
        RegisterMoreInfoNewActivity info = next(RegisterMoreInfoNewActivity.class);
        type(info, R.id.et_register_moreinfo_firstname, "Marta");
        type(info, R.id.et_register_moreinfo_lastname, "Nowak");
        type(info, R.id.et_register_moreinfo_email, email);
        type(info, R.id.et_register_moreinfo_confirmemail, email.replace("@", "@x"));
        click(info, R.id.tv_register_moreinfo_countrycode);
        pick(info, "Poland");
        type(info, R.id.et_register_moreinfo_mobilenumber, "601 234 567");
        click(info, R.id.cb_register_moreinfo_policy);
        click(info, R.id.bt_register_moreinfo_next);
        assertShows(info, R.id.tv_register_moreinfo_confirmeemail_error, text("SignUp_MoreAbout_error_matchEmail"));
        // Only the confirmation is retyped; the names, country, number and ticked policy from
        // above are reused on the same form.
        type(info, R.id.et_register_moreinfo_confirmemail, email);
        click(info, R.id.bt_register_moreinfo_next);

        RegisterPswActivity psw = next(RegisterPswActivity.class);
        type(psw, R.id.et_register_psw_psw, password);
        // Appending x, so Krakow2026 against Krakow2026x, forces the not-match error before the
        // correct confirmation is typed.
        type(psw, R.id.et_register_psw_confirmpsw, password + "x");
        click(psw, R.id.bt_register_psw_next);
        assertShows(psw, R.id.tv_register_psw_confirmpsw_error, text("SignUp_SetPassword_error_notMatch"));
        type(psw, R.id.et_register_psw_confirmpsw, password);
        click(psw, R.id.bt_register_psw_next);
    }

    /** The stand-in's account: its details, its password, its one card. */
    private static void assertAccount(String email, String password, String dragoncode) {
        // member() looks the account up by email; a null here means the forms never created it.
        JSONObject m = member(email);
        assertNotNull(m);
        assertEquals("Marta Nowak", m.getString("realname"));
        // The country pick of Poland is expected to be stored as its dialling code 48 in exphone.
        assertEquals("48", m.getString("exphone"));
        // The record holds a hash, so the typed password is hashed with the same PasswordHasher
        // for the comparison.
        assertEquals(PasswordHasher.hash(password), m.getString("passwordHash"));
        // Only the first card is checked, as a new account is expected to hold just the card used
        // to register.
        assertEquals(dragoncode, m.getJSONArray("cards").getJSONObject(0).getString("dragoncode"));
    }

    @Test
    public void aVisaCardMakesAnAccountThatLogsIn() {
        RegisterActivateSelectMethodActivity method = signUp();
        click(method, R.id.btn_verify_credit_card);
        RegisterCreditCardNewActivity card = next(RegisterCreditCardNewActivity.class);
        // The year is left null here, so the submit inside typeCard must show the empty-year
        // error.
        typeCard(card, "4111 1100 0000 0500", "123", "08", null);
        assertShows(card, R.id.tv_register_card_year_error, text("SignUp_error_empty"));
        click(card, R.id.tv_register_year);
        pick(card, "2029");
        // With the year now set, the same number passes the form, but the server answers that the
        // card has no membership, shown as a toast.
        click(card, R.id.bt_register_card_submit);
        assertToast("This Visa card does not come with a membership.");
        // A second number, typed over the first, is the one that registers; its dragoncode is the
        // one assertAccount expects below.
        typeCard(card, "4921 8100 0000 0216", "318", "08", "2029");

        fillDetailsAndPassword("marta.nowak@example.com", "Krakow2026");
        assertAccount("marta.nowak@example.com", "Krakow2026", "3101000061550216");
        RegisterSuccseeActivity done = next(RegisterSuccseeActivity.class);
        click(done, R.id.btn_continue);

        next(MembershipActivity.class);
        // The Visa-card path is expected to log in through LOGIN_TYPE, while the activation-code
        // test checks LOGIN.
        assertEquals("marta.nowak@example.com", StandIns.server().lastRequest(ApiUrls.LOGIN_TYPE).get("username"));
        // Compares the session's user id with the one stored for this email, so the login must
        // have used the new account.
        assertEquals(member("marta.nowak@example.com").getString("userId"), UserSession.getUserInfo().getUserId());
        assertEquals("3101000061550216", MembershipCardCache.getMembershipCard().getDragoncode());
    }

    @Test
    public void anActivationCodeMakesAnAccountThatLogsIn() {
        RegisterActivateSelectMethodActivity method = signUp();
        click(method, R.id.btn_verify_activation_code);
        RegisterActivationCodeNewActivity code = next(RegisterActivationCodeNewActivity.class);
        type(code, R.id.et_register_active_no, "5301 0000 3344 5566");
        // With the code field still empty, Next shows the empty error in the code label.
        click(code, R.id.bt_register_active_next);
        assertShows(code, R.id.tv_register_active_code, text("SignUp_error_empty"));
        type(code, R.id.et_register_active_code, "QX4P9X");
        click(code, R.id.bt_register_active_next);
        // A code differing only in its last letter from the accepted one below shows the server's
        // message in the same label.
        assertShows(code, R.id.tv_register_active_code, "The activation code is not correct.");
        type(code, R.id.et_register_active_code, "QX4P9T");
        click(code, R.id.bt_register_active_next);

        fillDetailsAndPassword("marta@example.pl", "Poznan2026");
        assertAccount("marta@example.pl", "Poznan2026", "5301000033445566");
        RegisterActivateSuccessActivity done = next(RegisterActivateSuccessActivity.class);
        click(done, R.id.btn_continue);

        next(MembershipActivity.class);
        assertEquals("marta@example.pl", StandIns.server().lastRequest(ApiUrls.LOGIN).get("username"));
        // The card request must carry the session id obtained at login, so the card is loaded only
        // after the login finished.
        assertEquals(UserSession.getUserInfo().getSessionId(), StandIns.server().lastRequest(ApiUrls.SINGLE_CARD).get("sessionId"));
        assertEquals("5301000033445566", MembershipCardCache.getMembershipCard().getDragoncode());
    }

    @Test
    public void aMemberAddsAVisaCardFromTheCardsTab() {
        StandIns.logIn("anna", "Warsaw#2024");
        // The from extra marks the add-card entry point; this test relies on it to end on the card
        // list rather than the membership screen.
        RegisterActivateSelectMethodActivity method = open(RegisterActivateSelectMethodActivity.class, "from", "area_router_add_new_card");
        click(method, R.id.btn_back);
        // Back closes only the chooser; the session check guards against leaving the flow also
        // logging the member out.
        assertTrue(method.isFinishing());
        assertTrue("Back keeps the member logged in", UserSession.isLoggedIn());

        method = open(RegisterActivateSelectMethodActivity.class, "from", "area_router_add_new_card");
        click(method, R.id.btn_verify_credit_card);
        // For a logged-in member no details or password forms follow: the success screen comes
        // straight after the card form.
        typeCard(next(RegisterCreditCardNewActivity.class), "4556 7300 0000 0135", "205", "11", "2028");
        RegisterSuccseeActivity done = next(RegisterSuccseeActivity.class);
        click(done, R.id.btn_continue);

        next(CardListActivity.class);
        assertNotNull(StandIns.server().lastRequest(ApiUrls.ADD_CARD_TOKEN));
        assertNotNull(StandIns.server().lastRequest(ApiUrls.CARD_LIST_URL));
        // The new card lands on anna's existing record, found by her email, rather than on a new
        // account.
        assertNotNull(Store.find(member("anna.kowalska@example.com").getJSONArray("cards"), "dragoncode", "5301000072200135"));
    }

    @Test
    public void aMemberAddsACardByActivationCode() {
        StandIns.logIn("james", "Heathrow1!");
        // Opened straight at the code form with from=MenuCardsFragment, skipping the method
        // chooser.
        RegisterActivationCodeNewActivity code = open(RegisterActivationCodeNewActivity.class, "from", "MenuCardsFragment");
        type(code, R.id.et_register_active_no, "3101 0000 5678 1234");
        type(code, R.id.et_register_active_code, "VE7K2M");
        click(code, R.id.bt_register_active_next);
        RegisterActivateSuccessActivity done = next(RegisterActivateSuccessActivity.class);
        click(done, R.id.btn_continue);

        next(CardListActivity.class);
        assertNotNull(Store.find(member("james.miller@example.com").getJSONArray("cards"), "dragoncode", "3101000056781234"));
        // A count of 2 means the code added a card beside james's existing one rather than
        // replacing it.
        assertEquals(2, member("james.miller@example.com").getJSONArray("cards").size());
    }
}
