/*
 * Drives the cold start through LoadingActivity and checks where the app lands for a guest, for a
 * member stored the usual way, and for a member whose saved user sits only in Paper. Every test
 * that uses launch follows its order: build the splash from the launcher intent, wait until it is
 * finishing, then take the next started activity with StandIns.launchNext. Member tests call
 * StandIns.logIn before the splash is built, so the stored user exists when the splash decides.
 * Later assertions read the requests recorded by StandIns.server() and the DAO tables filled
 * during the start.
 */
package com.lantavo.en.visaeurope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.fragment.HomeFragment;
import com.lantavo.dalvitra.dpviews.tabhost.DpFragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.storage.MmkvManager;
import io.paperdb.Paper;
import server.Req;

/** The cold start: the launcher's splash routes a new user to the guide and a member to Home. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Builds the splash from the package's own launcher intent rather than an empty one, so it
     * sees the same intent an icon tap gives; waiting for isFinishing before launchNext means the
     * hand-off to the next screen has already been requested when it is looked up.
     */
    private static Activity launch() {
        Application context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        StandIns.pumpUntil("the splash to finish", splash::isFinishing);
        return StandIns.launchNext();
    }

    @Test
    public void newUserEndsOnTheGuide() {
        // No logIn precedes this launch, so the splash finds no stored user and must route to the
        // guide, which shows both entry buttons.
        Activity guide = launch();

        assertEquals(GuideActivity.class, guide.getClass());
        assertNotNull(StandIns.findText("Log in"));
        assertNotNull(StandIns.findText("Sign up"));
    }

    @Test
    public void memberEndsOnTheHomeTabAndRefreshesTheUser() {
        // Logging in before launch gives the splash a stored member; the returned UserInfo is kept
        // to compare its session id with the refresh request.
        UserInfo member = StandIns.logIn("anna", "Warsaw#2024");

        Activity main = launch();

        assertEquals(MainActivity.class, main.getClass());
        DpFragmentTabHost tabs = main.findViewById(R.id.tab_host);
        // "603" is the current tab tag right after start; the fragment under that tag is polled
        // rather than read at once, because fragment transactions are committed later.
        assertEquals("603", tabs.getCurrentTabTag());
        StandIns.pumpUntil("the home tab", () ->
                ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("603") instanceof HomeFragment);
        // lastRequest is null until the user-info call has been made, so the test waits for it
        // before reading the sessionId parameter, which must equal the one logIn returned.
        StandIns.pumpUntil("the user info refresh", () -> StandIns.server().lastRequest(ApiUrls.USER_INFO) != null);
        Req refresh = StandIns.server().lastRequest(ApiUrls.USER_INFO);
        assertEquals(member.getSessionId(), refresh.get("sessionId"));
        // The integrity check runs on every start; the stand-in refuses it and the app says so.
        String refused = StandIns.server().store.object("texts").getJSONObject("en_US").getString("sign_refused");
        StandIns.pumpUntil("the integrity dialog", () -> StandIns.findText(refused) != null);
        assertTrue(StandIns.server().lastRequest(ApiUrls.URL_CHECK_SIGN).params.containsKey("hash"));
    }

    @Test
    public void anUpgradedInstallKeepsItsMemberAndTheSplashIgnoresBack() throws Exception {
        UserInfo member = StandIns.logIn("anna", "Warsaw#2024");
        // The version before MMKV kept the member in Paper; this install has just been updated.
        Paper.book().write("UserInfoPaper", MmkvManager.decodeStringWithDefault("UserInfoPaper", null));
        MmkvManager.removeKey("UserInfoPaper");
        // Clears the static cachedUserInfo on UserSession by reflection; without this the app
        // could use the in-memory user from logIn and the test would pass without reading Paper at
        // all.
        Field cached = com.lantavo.en.visaeurope.utils.UserSession.class.getDeclaredField("cachedUserInfo");
        cached.setAccessible(true);
        cached.set(null, null);

        Application context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The splash consumes Back (dispatchKeyEvent returns true) but does not start tracking it,
        // so no matching key-up can close it; it still finishes by itself below.
        assertTrue(splash.dispatchKeyEvent(back));
        assertFalse("a press the splash doesn't track can't close it", back.isTracking());
        StandIns.pumpUntil("the splash to finish", splash::isFinishing);

        // MainActivity opening and the refresh carrying the original session id together show the
        // member was read back from Paper.
        assertEquals(MainActivity.class, StandIns.launchNext().getClass());
        assertEquals(member.getSessionId(), StandIns.server().lastRequest(ApiUrls.USER_INFO).get("sessionId"));
        // Each listed asset file must exist in filesDir with a non-zero length once the start is
        // done; File.length is 0 for a missing file.
        for (String asset : new String[]{"en_US.json", "es_ES.json", "pl_PL.json", "question.json"}) {
            assertTrue(asset, new File(context.getFilesDir(), asset).length() > 0);
        }
    }

    @Test
    public void aMemberStartFillsTheTablesThePickersRead() {
        StandIns.logIn("anna", "Warsaw#2024");
        launch();
        // pumpWhileCalled runs the start's pending work before the tables are counted; each count
        // is for the current language returned by ApiUrls.getLanguage.
        StandIns.pumpWhileCalled();

        String lang = ApiUrls.getLanguage();
        assertEquals(24, DatabaseProvider.getCountryPhoneDao().findAllByLanguage(lang).size());
        assertEquals(6, DatabaseProvider.getCommonAirportDao().countByLanguage(lang));
        assertEquals(5, DatabaseProvider.getLoungeAirportDao().countByLanguage(lang));
        assertEquals(4, DatabaseProvider.getDiningAirportDao().countByLanguage(lang));
        assertEquals(2, DatabaseProvider.getSpaAirportDao().countByLanguage(lang));
        assertEquals(3, DatabaseProvider.getRetailAirportDao().countByLanguage(lang));
        // A keyword search on the retail table for "lhr" must return at least one row, and the
        // first must have the city name London.
        assertEquals("London", DatabaseProvider.getRetailAirportDao().searchByKeyword(lang, "lhr").get(0).getCityName());
    }
}
