/*
 * Drives the password screens under Robolectric through three flows: a reset that starts at the
 * log-in screen and goes through a mailed code to a new password, a wrong code followed by a
 * resent one, and a change made while logged in. Each test moves between screens by clicks and
 * takes each new screen with next. It then checks what the screens show and also what reached the
 * StandIns server or its store, so every flow is tied to its request payload.
 */
package com.lantavo.en.visaeurope.activity.user;

import static com.lantavo.en.visaeurope.StandIns.next;
import static com.lantavo.en.visaeurope.StandIns.open;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertShows;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertToast;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.click;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.mailedCode;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.member;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.text;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset by a mailed code, and a password changed by the member. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * JUnit requires rule fields to be public. It also builds a new test instance for each test
     * method, so each test gets its own StandIns.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * mailedCode matches the outbox entry's "to" field against this exact string, so the typed
     * address and the lookup must be the same text.
     */
    private static final String EMAIL = "lucia.garcia@example.com";

    /** From the log-in screen's link to the code screen, with the address typed (a bad one first). */
    private static PasswordVerifyCodeActivity askForACode() {
        LoginActivity login = AccountSteps.openLogin();
        click(login, R.id.tv_forget_password);
        PasswordResetActivity reset = next(PasswordResetActivity.class);
        // An address with nothing after the @ goes first, so the invalid-address error is checked
        // before the valid address is sent.
        type(reset, R.id.et_reset_email, "lucia.garcia@");
        click(reset, R.id.btn_send_code);
        assertShows(reset, R.id.tv_email_error, text("ForgetPassword_Email_inValidEmail"));
        type(reset, R.id.et_reset_email, EMAIL);
        // This second tap on the same button needs no pump here, because AccountSteps.click waits
        // out the 500 ms double-tap guard itself.
        click(reset, R.id.btn_send_code);
        return next(PasswordVerifyCodeActivity.class);
    }

    @Test
    public void aMailedCodeSetsANewPasswordThatLogsIn() {
        PasswordVerifyCodeActivity verify = askForACode();
        // The code is the last one the server's outbox holds for this address.
        type(verify, R.id.et_verify_code, mailedCode(EMAIL));
        click(verify, R.id.btn_verify_continue);

        PasswordSetNewActivity setNew = next(PasswordSetNewActivity.class);
        type(setNew, R.id.et_set_pwd, "Sevilla2026");
        // The confirmation differs by one digit, which checks the mismatch error before the
        // matching value is typed.
        type(setNew, R.id.et_confirm_pwd, "Sevilla2025");
        click(setNew, R.id.btn_set_pwd_next);
        assertShows(setNew, R.id.tv_confirm_pwd_error, text("Activate_Password_passWordCorrect_null"));
        type(setNew, R.id.et_confirm_pwd, "Sevilla2026");
        click(setNew, R.id.btn_set_pwd_next);

        next(PasswordResetCompleteActivity.class);
        // The code screen must close once the reset completes, so going back cannot return to it.
        assertTrue(verify.isFinishing());
        // The server receives PasswordHasher's hash and not the typed text, so the assertion
        // compares hashes.
        assertEquals(PasswordHasher.hash("Sevilla2026"), StandIns.server().lastRequest(ApiUrls.SET_NEW_PASSWORD).get("password"));
        // Logging in with the new password shows that the server kept it.
        StandIns.logIn(EMAIL, "Sevilla2026");
        assertEquals("1003", UserSession.getUserInfo().getUserId());
    }

    @Test
    public void aWrongCodeIsRejectedAndAResentOneReplacesIt() {
        PasswordVerifyCodeActivity verify = askForACode();
        String first = mailedCode(EMAIL);
        // Picks a six-digit code that cannot equal the mailed one: 654321 when the mailed code is
        // 123456, and 123456 otherwise.
        type(verify, R.id.et_verify_code, first.equals("123456") ? "654321" : "123456");
        click(verify, R.id.btn_verify_continue);
        assertToast("The verification code is not correct.");

        click(verify, R.id.tv_verify_resend);
        assertEquals(android.view.View.GONE, verify.findViewById(R.id.tv_verify_resend).getVisibility());
        String second = mailedCode(EMAIL);
        assertNotEquals(null, second);
        // The old code is tried again only when the resend produced a different code, and it must
        // now be refused. If the two codes match, there is nothing more to check.
        if (!first.equals(second)) {
            type(verify, R.id.et_verify_code, first);
            // assertToast looks only at the latest toast text. Without this reset, the identical
            // earlier toast would satisfy it.
            ShadowToast.reset();
            click(verify, R.id.btn_verify_continue);
            assertToast("The verification code is not correct.");
        }
        type(verify, R.id.et_verify_code, second);
        click(verify, R.id.btn_verify_continue);
        next(PasswordSetNewActivity.class);
    }

    @Test
    public void theMemberChangesThePasswordWithTheOldOne() {
        StandIns.logIn("anna", "Warsaw#2024");
        PasswordChangeActivity change = open(PasswordChangeActivity.class);
        type(change, R.id.et_password_old, "Warsaw#2024");
        type(change, R.id.et_password_new1, "Gdansk2026");
        // The two new passwords differ, so the mismatch toast must appear before the old password
        // is checked at all.
        type(change, R.id.et_password_new2, "Gdansk2027");
        click(change, R.id.btn_ok);
        assertToast(text("UserCenter_ChangePass_error_different"));

        // The new passwords now match but the old one is wrong, so the refusal comes back as a
        // toast.
        type(change, R.id.et_password_old, "Warsaw#2023");
        type(change, R.id.et_password_new2, "Gdansk2026");
        click(change, R.id.btn_ok);
        assertToast("The current password is not correct.");

        type(change, R.id.et_password_old, "Warsaw#2024");
        click(change, R.id.btn_ok);
        // The success note is found by its text in a shown view rather than as a toast, and it is
        // dismissed by its OK button below.
        StandIns.pumpUntil("the note", () -> StandIns.findText("Your password has been changed.") != null);
        // The member's stored hash shows that the change reached the record kept under the
        // member's e-mail.
        assertEquals(PasswordHasher.hash("Gdansk2026"), member("anna.kowalska@example.com").getString("passwordHash"));
        StandIns.findText(text("Gobal_alert_OK")).performClick();
        assertTrue(change.isFinishing());
    }
}
