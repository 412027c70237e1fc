/*
 * Checks the member pages of the Me tab: notifications, the record of visits, and favourites. Each
 * test logs in and clears the integrity check. It then opens pages through ProfileSteps, or builds
 * detail screens directly with Robolectric controllers and drives their lifecycle by hand. Results
 * are read from the views and from the requests the StandIns server recorded. The favourites test
 * depends on pausing and resuming the list screen so that it reloads after a detail screen changes
 * it.
 */
package com.lantavo.en.visaeurope.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.visaeurope.ProfileSteps;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.LoadingActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaDetailActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The member's own pages of the Me tab: notifications, visited places, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMemberPagesTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void readingANotificationLowersTheUnreadCount() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        ProfileSteps.open("Notifications");
        StandIns.pumpUntil("the notifications", () -> StandIns.findText("Your lounge visit is confirmed") != null);
        // The list starts at page 1.
        assertEquals("1", StandIns.server().lastRequest(ApiUrls.NOTIFICATION_LIST).get("page"));

        Activity detail = ProfileSteps.open("Your lounge visit is confirmed");
        assertEquals("Order LO2611020001 at Chopin Amber Lounge is paid.",
                ((TextView) detail.findViewById(R.id.tv_notification)).getText().toString());
        assertEquals("2026-11-02 09:16", ((TextView) detail.findViewById(R.id.tv_notification_time)).getText().toString());
        // Opening the detail reports the notification as read, by its id.
        StandIns.pumpUntil("the read report", () -> StandIns.server().lastRequest(ApiUrls.NOTIFICATION_READ) != null);
        assertEquals("9001", StandIns.server().lastRequest(ApiUrls.NOTIFICATION_READ).get("id"));

        // The next start refreshes the member, and the Me tab counts one unread notification.
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash finishes before the member refresh lands, so the two waits are separate, and
        // the Me tab opens only once the session holds the new count.
        StandIns.pumpUntil("the splash to finish", splash::isFinishing);
        StandIns.pumpUntil("the refreshed member", () -> "1".equals(UserSession.getUserInfo().getUnReadNum()));
        MainActivity main = ProfileSteps.openMeTab();
        TextView dot = main.findViewById(R.id.tv_notifications_dot);
        // The dot on the Me tab shows the unread count as text.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", dot.getText().toString());
    }

    @Test
    public void visitedPlacesListTheUsedOrdersAndPageOnFromTheLast() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        Activity visits = ProfileSteps.open("My visits");

        StandIns.pumpUntil("the visits", () -> StandIns.findText("Skyline Lounge") != null);
        assertNotNull(StandIns.findText("Pierogarnia Lotnisko"));
        assertNotNull(StandIns.findText("Warsaw Chopin Airport"));
        assertNotNull(StandIns.findText("2026-09-14 07:05"));
        // The paid, still unused lounge visit isn't a visited place.
        assertNull(StandIns.findText("Chopin Amber Lounge"));
        // The first page is asked for with endId 0.
        assertEquals("0", StandIns.server().requests(ApiUrls.USAGE_RECORDS).get(0).get("endId"));
        // Scrolled to the end of the list, the next page is asked for after the last record.
        RecyclerView list = visits.findViewById(R.id.rv_usage);
        // Scrolling to the last item is what triggers loading the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIns.pumpUntil("the next page", () -> StandIns.server().requests(ApiUrls.USAGE_RECORDS).size() == 2);
        // The second request's endId is the order number of the last record shown.
        assertEquals("LO2609140007", StandIns.server().requests(ApiUrls.USAGE_RECORDS).get(1).get("endId"));
    }

    /** Opens a detail screen as its list does and taps its favourite star. */
    private static ActivityController<? extends Activity> favour(Class<? extends Activity> screen, String name, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<? extends Activity> detail = Robolectric.buildActivity(screen, intent).setup();
        // Waits for the name so the star is tapped on a loaded detail.
        StandIns.pumpUntil(name, () -> StandIns.findText(name) != null);
        detail.get().findViewById(R.id.btn_favour1).performClick();
        // The controller is returned so the caller can end the screen's lifecycle.
        return detail;
    }

    @Test
    public void favouritesListWhatTheDetailsSavedAndDropWhatADetailRemoves() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        // Each detail is paused, stopped and destroyed after its star tap, as leaving it would do.
        favour(LoungeDetailActivity.class, "Skyline Lounge", "id", "2101").pause().stop().destroy();
        favour(SpaDetailActivity.class, "Heathrow Calm Spa", "id", "4101", "airportId", "101").pause().stop().destroy();
        ProfileSteps.openMeTab();
        StandIns.tap("My favourites");
        // The favourites screen is built from the intent the Me tab started.
        ActivityController<? extends Activity> favourites = StandIns.launchNextController();
        assertNotNull(StandIns.findText("Skyline Lounge"));

        StandIns.tap("Heathrow Calm Spa");
        // getNextStartedActivity takes the spa's intent off the queue, so the lounge launch below
        // gets its own intent.
        Intent spa = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("4101", spa.getStringExtra("id"));
        assertEquals("101", spa.getStringExtra("airportId"));

        // From the list to the lounge, where the star is tapped again, and back.
        StandIns.tap("Skyline Lounge");
        // Pausing the list before the lounge opens, and resuming it after the lounge is destroyed,
        // mirrors a return from the detail and makes the list reload.
        favourites.pause();
        ActivityController<? extends Activity> lounge = StandIns.launchNextController();
        assertEquals("2101", lounge.get().getIntent().getStringExtra("id"));
        // The star reads selected only once the lounge has loaded as a favourite; tapping it then
        // unselects it at once.
        StandIns.pumpUntil("the lounge", () -> lounge.get().findViewById(R.id.btn_favour1).isSelected());
        lounge.get().findViewById(R.id.btn_favour1).performClick();
        assertFalse(lounge.get().findViewById(R.id.btn_favour1).isSelected());
        lounge.pause().stop().destroy();
        favourites.resume();

        View list = favourites.get().findViewById(R.id.lv_favour);
        // Searched within the list view only.
        StandIns.pumpUntil("the list without the lounge", () -> StandIns.findText(list, "Skyline Lounge") == null);
        assertNotNull(StandIns.findText(list, "Heathrow Calm Spa"));
        // The empty-state view stays hidden while the spa remains.
        assertTrue(favourites.get().findViewById(R.id.view_no_data).getVisibility() != View.VISIBLE);
    }
}
