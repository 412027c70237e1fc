/*
 * Checks the new-user guide and the path from it through log-in to Home. The first test pages the
 * ViewPager to its last page, checks the dot indicators by the drawable resource they were created
 * from, then clicks the sign-up and log-in texts and reads the started intents in order. The
 * second passes the integrity check, saves an image to DragonImageCache, logs in through
 * LoginActivity, and follows the MembershipActivity splash until it forwards to MainActivity and
 * the saved image has been cleared.
 */
package com.lantavo.en.visaeurope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateActivity;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.cache.DragonImageCache;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide a new user sees, and the membership splash after logging in from it. */
@RunWith(RobolectricTestRunner.class)
public class ShellGuideTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void theGuideSwipesThroughItsPagesAndLeadsToSignUpAndLogIn() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager_guide);
        LinearLayout dots = guide.findViewById(R.id.linearTab);
        // The guide has five pages, so index 4 below is the last one.
        assertEquals(5, pages.getAdapter().getCount());
        assertNotNull(StandIns.findText(LanguageUtils.getString("Guide_Setp_One_Tips_Part1")));

        pages.setCurrentItem(4);
        // Pumping lets the page-change handling run before the dots are read; dot 4 must use the
        // active drawable and dot 0 the inactive one.
        StandIns.pump(100);
        assertEquals(R.drawable.icon_dot_active, shadowOf(((ImageView) dots.getChildAt(4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_dot_inactive, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        StandIns.findText(LanguageUtils.getString("V2_4_0_SignUp")).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent started by the log-in click.
        assertEquals(RegisterActivateActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        StandIns.findText(LanguageUtils.getString("welcome_title_Login")).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The log-in screen is opened with a "from" extra of "area_router_login".
        assertEquals("area_router_login", login.getStringExtra("from"));
    }

    @Test
    public void loggingInFromTheGuideShowsTheCardThenHome() {
        // Passing the integrity check up front keeps the refusal dialog from appearing during the
        // log-in flow.
        StandIns.passIntegrityCheck();
        // An empty DragonImageEntity is saved so there is a cached image for the membership step
        // to clear; the null check after the forward depends on it.
        DragonImageCache.saveDragonImage(new DragonImageEntity());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        StandIns.findText(LanguageUtils.getString("welcome_title_Login")).performClick();
        Activity login = StandIns.launchNext();
        ((EditText) login.findViewById(R.id.et_login_id)).setText("anna");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Warsaw#2024");
        login.findViewById(R.id.tv_login).performClick();
        // The log-in screen finishes once the log-in succeeds, so isFinishing marks the point
        // where the next activity has been started.
        StandIns.pumpUntil("the log-in", login::isFinishing);

        Activity splash = StandIns.launchNext();
        assertEquals(MembershipActivity.class, splash.getClass());
        assertNotNull(StandIns.findText("ANNA KOWALSKA"));
        assertNotNull(StandIns.findText(LanguageUtils.getString("V2.4_Memberships_Redirect_title")));
        // Back on the membership splash is ignored: the activity must not start finishing.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // The splash then finishes by itself, which is the forward to Home.
        StandIns.pumpUntil("the forward to Home", splash::isFinishing);
        assertNull(DragonImageCache.getDragonImage());
        assertEquals(MainActivity.class, StandIns.launchNext().getClass());
    }
}
