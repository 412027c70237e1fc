/*
 * Exercises the login screen and session handling across four cases. A successful login sends the
 * hashed password and keeps the session and membership card. A card that cannot be read still ends
 * on the main screen. A wrong or blank password keeps the member out. A later login elsewhere ends
 * the earlier session. Views are driven through AccountSteps helpers, and requests are read from
 * the server's record, with toast texts taken from the store's en_US texts rather than fixed
 * strings.
 */
package com.lantavo.en.visaeurope.activity.user;

import static com.lantavo.en.visaeurope.StandIns.next;
import static com.lantavo.en.visaeurope.StandIns.open;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.assertToast;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.click;
import static com.lantavo.en.visaeurope.activity.user.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Req;

/** Log in: the form's checks, the hashed password, the session and card kept; one live session per member. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void logsInWithTheHashedPasswordAndOpensTheMembershipCard() {
        LoginActivity login = AccountSteps.openLogin();
        type(login, R.id.et_login_id, "anna.kowalska@example.com");
        type(login, R.id.et_login_password, "Warsaw#2024");
        click(login, R.id.tv_login);

        // The membership screen must be the next one started after the login.
        next(MembershipActivity.class);
        Req sent = StandIns.server().lastRequest(ApiUrls.LOGIN);
        assertEquals("anna.kowalska@example.com", sent.get("username"));
        // The password is sent as PasswordHasher.hash of what was typed, not as the typed text.
        assertEquals(PasswordHasher.hash("Warsaw#2024"), sent.get("password"));
        UserInfo user = UserSession.getUserInfo();
        assertEquals("1001", user.getUserId());
        // The card request reuses the session from the login reply, and the card's number is
        // cached.
        assertEquals(user.getSessionId(), StandIns.server().lastRequest(ApiUrls.MEMBERSHIP_CARD).get("sessionId"));
        assertEquals("3101000045217788", MembershipCardCache.getMembershipCard().getDragoncode());
        // The log-in's side effects: the member's cards and voucher summary are fetched with the session.
        StandIns.pumpUntil("the card list", () -> StandIns.server().lastRequest(ApiUrls.DRAGON_CARD_LIST) != null);
        assertEquals(user.getSessionId(), StandIns.server().lastRequest(ApiUrls.DRAGON_CARD_LIST).get("sessionId"));
        assertTrue(login.isFinishing());
        // LoginActivity closes with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void aCardThatCannotBeReadStillEndsTheLogInOnTheMainScreen() {
        // The card route answers with plain text in its card field. The login still ends, on
        // MainActivity instead of the membership screen, and no card is cached.
        StandIns.server().route(ApiUrls.MEMBERSHIP_CARD, r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("card", "not a card");
            return answer;
        });
        LoginActivity login = AccountSteps.openLogin();
        type(login, R.id.et_login_id, "anna");
        type(login, R.id.et_login_password, "Warsaw#2024");
        click(login, R.id.tv_login);

        next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertNull(MembershipCardCache.getMembershipCard());
    }

    @Test
    public void aWrongPasswordShowsTheNoteAndABlankOneKeepsLoginDisabled() {
        LoginActivity login = AccountSteps.openLogin();
        type(login, R.id.et_login_id, "anna");
        // A password of spaces counts as blank and leaves the login button disabled; a real one
        // enables it.
        type(login, R.id.et_login_password, "   ");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());

        type(login, R.id.et_login_password, "Warsaw#2025");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login, R.id.tv_login);

        // A wrong password shows the store's login_failed text, leaves no session and keeps the
        // login screen open.
        assertToast(StandIns.server().store.object("texts").getJSONObject("en_US").getString("login_failed"));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLogInElsewhereEndsThisSession() throws Exception {
        UserInfo first = StandIns.logIn("james", "Heathrow1!");
        // A second login with the same hash happens elsewhere, and the first session is then
        // refused on its next call.
        AccountSteps.logInElsewhere("james", PasswordHasher.hash("Heathrow1!"));

        PasswordChangeActivity change = open(PasswordChangeActivity.class);
        type(change, R.id.et_password_old, "Heathrow1!");
        type(change, R.id.et_password_new1, "Thames2026");
        type(change, R.id.et_password_new2, "Thames2026");
        click(change, R.id.btn_ok);

        // The change is sent with the first session, so it is answered with need_login. The app
        // drops the session and opens the guide screen, and the stored hash does not become the
        // new password's.
        assertEquals(first.getSessionId(), StandIns.server().lastRequest(ApiUrls.CHANGE_PASSWORD).get("sessionId"));
        assertToast(StandIns.server().store.object("texts").getJSONObject("en_US").getString("need_login"));
        assertFalse(UserSession.isLoggedIn());
        assertNotNull(next(GuideActivity.class));
        assertNotEquals(PasswordHasher.hash("Thames2026"), AccountSteps.member("james.miller@example.com").getString("passwordHash"));
    }
}
