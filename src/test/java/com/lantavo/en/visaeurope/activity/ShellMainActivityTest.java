/*
 * Exercises MainActivity: tab switching and how a guest is turned away from tab 1, the two-press
 * exit, the offline banner driven by connectivity broadcasts, the integrity check, the
 * once-per-process launch message, and the location prompt that can move Home to the nearest
 * airport. Most tests first call logIn and passIntegrityCheck, then start the activity through
 * start, which grants location and storage permissions so no request screen opens. newProcess
 * resets the static messageShown flag by reflection to act as a fresh process, and startAnswering
 * instead leaves permissions ungranted and answers the request itself.
 */
package com.lantavo.en.visaeurope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.utils.LaunchUtils;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.baidu.location.LocationClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The main shell: its tabs and their gating, leaving, connectivity, the integrity check, the launch message, the nearest airport. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainActivityTest {
    @Rule
    public final StandIns app = new StandIns();

    private static MainActivity start() {
        // Granted permissions: no system request screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pumpWhileCalled runs the work queued during setup before the test reads any views or
        // requests.
        StandIns.pumpWhileCalled();
        return main;
    }

    /** Clicks the button of the dialog (or window) showing the text. */
    static void clickIn(String shown, String button) {
        // The button is searched only inside the root view of the window showing the given text,
        // so a button with the same label elsewhere can't be clicked by mistake.
        StandIns.findText(StandIns.findText(shown).getRootView(), button).performClick();
        StandIns.pump(100);
    }

    /** Taps the bottom tab (Home 0, Cards 1, Me 2): the tab's click calls setCurrentTab. */
    private static void tap(MainActivity main, int tab) {
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTab(tab);
        StandIns.pump(100);
    }

    @Test
    public void aGuestIsSentFromTheCardsTabToTheGuide() {
        StandIns.passIntegrityCheck();
        MainActivity main = start();
        DpFragmentTabHost tabs = main.findViewById(R.id.tab_host);

        tap(main, 1);

        // With no logIn, tab 1 is refused: the current tag stays "603" and the guide is started
        // instead.
        assertEquals("603", tabs.getCurrentTabTag());
        assertEquals(GuideActivity.class, StandIns.launchNext().getClass());
    }

    @Test
    public void aMemberSwitchesTabsAndLeavesWithTwoBackPresses() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        MainActivity main = start();
        DpFragmentTabHost tabs = main.findViewById(R.id.tab_host);

        tap(main, 1);
        // For a member each tap changes tab: index 1 gives tag "605", index 2 gives "606".
        assertEquals("605", tabs.getCurrentTabTag());
        tap(main, 2);
        assertEquals("606", tabs.getCurrentTabTag());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the toast_exit toast and leaves the activity running; the
        // second, sent with the same event, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(LanguageUtils.getString("toast_exit"), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOfflineBannerFollowsTheConnectionAndUnlockingRefreshesHome() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        MainActivity main = start();
        View banner = main.findViewById(R.id.tv_no_internet);
        Application context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With both networks reported down, the banner becomes visible and shows the Offline_Desc
        // text; reporting them up again hides it with GONE.
        connect(cm, false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(LanguageUtils.getString("Offline_Desc"), ((android.widget.TextView) banner).getText().toString());

        connect(cm, true);
        assertEquals(View.GONE, banner.getVisibility());

        // Home requests are counted before the unlock broadcast, so the wait ends only on a new
        // home-index request caused by ACTION_USER_PRESENT.
        int homeLoads = StandIns.server().requests(ApiUrls.HOME_INDEX).size();
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        StandIns.pumpUntil("Home's refresh", () -> StandIns.server().requests(ApiUrls.HOME_INDEX).size() > homeLoads);
    }

    /** The device's networks go up or down, and Android says so. */
    private static void connect(ConnectivityManager cm, boolean up) {
        // The same NetworkInfo is set for both the Wi-Fi and the mobile type, so neither reports a
        // state opposite to the one being tested.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        // Setting the shadow's state alone changes nothing on screen; the CONNECTIVITY_ACTION
        // broadcast with the info extra is what the activity's receiver reacts to.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        StandIns.pump(100);
    }

    @Test
    public void aRefusedIntegrityCheckBlocksTheAppAndStaysArmed() {
        StandIns.logIn("anna", "Warsaw#2024");
        // No passIntegrityCheck call is made here, so the check is refused and its dialog text is
        // read from the server's texts store for en_US.
        String refused = StandIns.server().store.object("texts").getJSONObject("en_US").getString("sign_refused");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.pumpUntil("the integrity dialog", () -> StandIns.findText(refused) != null);
        assertTrue(StandIns.server().lastRequest(ApiUrls.URL_CHECK_SIGN).params.containsKey("hash"));
        // Pressing the dialog's button closes the app: the activity must be finishing afterwards.
        clickIn(refused, LanguageUtils.getString("Security_sign_error_dialog_btn"));
        assertTrue(main.isFinishing());

        // The next start that skips the splash (Android restoring the screen) checks again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity built without the splash makes a second check-sign request and
        // shows the refusal again, so the check is not skipped after one refusal.
        StandIns.pumpUntil("the second check", () -> StandIns.server().requests(ApiUrls.URL_CHECK_SIGN).size() == 2);
        StandIns.pumpUntil("the integrity dialog again", () -> StandIns.findText(refused) != null);
    }

    @Test
    public void dontShowAgainHoldsTheLaunchMessageAcrossStarts() throws Exception {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();
        // The launch message title comes from the texts store, so the checks follow its stored
        // wording.
        String title = StandIns.server().store.object("texts").getJSONObject("en_US").getString("launch_title");

        newProcess();
        start();
        StandIns.pumpUntil("the launch message", () -> StandIns.findText(title) != null);
        // On the first start OK only closes the message; after the next simulated new process it
        // shows again.
        clickIn(title, "OK");
        assertNull(StandIns.findText(title));

        newProcess();
        start();
        StandIns.pumpUntil("the launch message again", () -> StandIns.findText(title) != null);
        clickIn(title, "Don't show again");
        assertNull(StandIns.findText(title));

        newProcess();
        start();
        // Once "Don't show again" is chosen, the third start still makes a request, three in all,
        // yet the message stays hidden even after pumping 500.
        assertEquals(3, StandIns.server().requests(ApiUrls.LAUNCH_MESSAGE_URL).size());
        StandIns.pump(500);
        assertNull(StandIns.findText(title));
    }

    /** The app starts anew: the once-per-process launch message may show again. */
    private static void newProcess() throws Exception {
        // Resets the private static messageShown field on LaunchUtils by reflection; without it
        // the message would stay suppressed for the rest of the JVM and the later starts could not
        // show it.
        Field shown = LaunchUtils.class.getDeclaredField("messageShown");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    /** Starts Home at a position where the system asks for the permissions and the user answers. */
    private static MainActivity startAnswering(boolean location) {
        // The position is handed to LocationClient through its system properties; the latitude set
        // here is the one the nearby-airports request must carry.
        System.setProperty(LocationClient.LATITUDE_SETTING, "51.4775");
        System.setProperty(LocationClient.LONGITUDE_SETTING, "-0.4614");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permissions are not granted in advance, so the activity requests them itself; the first
        // permission asked for must be fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The user answers the location question as given and refuses the storage one.
        int[] answers = {location ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Granting the permission on the application as well keeps later permission checks
        // consistent with the answer passed in.
        if (location) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        StandIns.pumpWhileCalled();
        return main;
    }

    @Test
    public void allowingLocationOffersTheNearestAirportForHome() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();

        startAnswering(true);
        assertEquals("51.4775", StandIns.server().lastRequest(ApiUrls.NEARBY_AIRPORTS).get("latitude"));
        // The prompt is the v3_index_AskUpdateLocal text with its "%@" placeholder replaced by the
        // airport name, so the test builds the exact string it waits for.
        String question = LanguageUtils.getString("v3_index_AskUpdateLocal").replace("%@", "London Heathrow Airport");
        StandIns.pumpUntil("the question", () -> StandIns.findText(question) != null);
        clickIn(question, "OK");

        StandIns.pumpUntil("Heathrow's home", () -> StandIns.findText("Skyline Lounge") != null);
        // After OK, Home reloads for airport 101 and the same id is saved in NearbyAirportCache.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.HOME_INDEX).get("airportId"));
        assertEquals(101, NearbyAirportCache.loadNearbyAirport().getId());
    }

    @Test
    public void refusingLocationLeavesHomeWhereItIs() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();

        startAnswering(false);
        StandIns.pump(300);
        // With location refused, no nearby-airports request is ever made and Home keeps loading
        // airport "100468".
        assertNull(StandIns.server().lastRequest(ApiUrls.NEARBY_AIRPORTS));
        assertEquals("100468", StandIns.server().lastRequest(ApiUrls.HOME_INDEX).get("airportId"));
    }
}
