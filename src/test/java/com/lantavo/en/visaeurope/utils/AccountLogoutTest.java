/*
 * Logs in through LoginActivity's fields, waits for MembershipActivity and finishes it, then
 * builds MainActivity. It switches the tab host to tag "606", taps the Log out row and confirms in
 * the dialog. It then checks that the session and the cached membership card are cleared, that the
 * Me header shows the guest view, that GuideActivity starts, and that a new BOOT_UP request goes
 * out without the old session.
 */
package com.lantavo.en.visaeurope.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.user.AccountSteps;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Req;

/** Log out from the Me tab's dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void theMeTabsDialogLogsOutAndOpensTheGuide() {
        LoginActivity login = AccountSteps.openLogin();
        AccountSteps.type(login, R.id.et_login_id, "lucia");
        AccountSteps.type(login, R.id.et_login_password, "Barajas2024");
        AccountSteps.click(login, R.id.tv_login);
        StandIns.pumpUntilStarted(MembershipActivity.class);
        // The card is cached after log-in, so its absence later shows that log-out cleared it.
        assertNotNull(MembershipCardCache.getMembershipCard());
        StandIns.launchNext().finish();

        StandIns.passIntegrityCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.pumpWhileCalled();
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTabByTag("606");
        StandIns.pumpUntil("the Me tab", () -> StandIns.findText("Log out") != null);
        main.findViewById(R.id.rel_Log_Out).performClick();
        StandIns.pumpUntil("the dialog", () -> StandIns.findText("Do you want to log out?") != null);
        // Counts BOOT_UP requests before confirming, so a request sent because of the log-out can
        // be told apart from earlier ones.
        int before = StandIns.server().requests(ApiUrls.BOOT_UP).size();
        StandIns.findText("Log out").performClick();

        // Checked before any pumping, so the session and the card are cleared within the click
        // itself.
        assertFalse(UserSession.isLoggedIn());
        assertNull(MembershipCardCache.getMembershipCard());
        // The Me tab's header shows the guest's sign-up button, not the user who left.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_Sign_Up).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_UserInfo).getVisibility());
        StandIns.pumpUntilStarted(GuideActivity.class);
        // The boot-up data is fetched again, now as a guest.
        StandIns.pumpUntil("the guest boot-up", () -> StandIns.server().requests(ApiUrls.BOOT_UP).size() > before);
        List<Req> bootUps = StandIns.server().requests(ApiUrls.BOOT_UP);
        // The latest BOOT_UP request carries an empty sessionId, showing it was sent as a guest.
        assertEquals("", bootUps.get(bootUps.size() - 1).get("sessionId"));
    }
}
