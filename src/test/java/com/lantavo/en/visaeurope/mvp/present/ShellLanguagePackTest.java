/*
 * Checks the language packs held by LanguageUtils through two entry points: a LoadingActivity
 * started with the package's launcher intent, and a log-in through StandIns. Each test seeds a
 * pack with setLanguageJson and then acts. It polls with pumpUntil for the asynchronous part, then
 * asserts on the current language, string lookups, the stored version, a .tmp file in
 * StorageDirs.languageDir and the last request the server recorded.
 */
package com.lantavo.en.visaeurope.mvp.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.LoadingActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

/** The language packs: updated from the server without a word at start, and switched to one the member's card supports at log-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellLanguagePackTest {
    @Rule
    public final StandIns app = new StandIns();

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole asset as
     * one UTF-8 string. An empty asset makes next() throw NoSuchElementException.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void anOlderPackIsReplacedByTheServersAtStart() {
        // The pack kept by an earlier version of the app.
        LanguageUtils.setLanguageJson("en_US", "{\"version\":\"0.9\",\"content\":{\"tabbar1_title\":\"Home page\"}}");
        // Confirms the seeded pack is in use before the activity starts, so a later "Home" can
        // only come from the replacement pack.
        assertEquals("Home page", LanguageUtils.getString("tabbar1_title"));

        Application context = RuntimeEnvironment.getApplication();
        // Starts LoadingActivity with the same intent the home screen would use.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
        StandIns.pumpUntil("the new pack", () -> "Home".equals(LanguageUtils.getString("tabbar1_title")));

        // The stored version moves from the seeded 0.9 to 1.0.0.
        assertEquals("1.0.0", LanguageUtils.getVersionFromJson("en_US"));
        assertTrue(new File(StorageDirs.languageDir, "en_US.tmp").exists());
    }

    @Test
    public void loggingInWithACardForOtherLanguagesSwitchesToOneOfThem() throws Exception {
        LanguageUtils.setLanguageJson("pl_PL", asset("pl_PL.json"));
        // Setting the pl_PL pack also makes it the current language, so the switch below starts
        // from Polish.
        assertEquals("pl_PL", LanguageUtils.getCurrentLanguageName());

        // Lucia's bank offers Spanish and English.
        StandIns.logIn("lucia", "Barajas2024");

        // These are asserted before any pumping, so the switch to es_ES and its strings are in
        // place when logIn returns. Only the server's copy on disk is waited for afterwards.
        assertEquals("es_ES", LanguageUtils.getCurrentLanguageName());
        assertEquals("Inicio", LanguageUtils.getString("tabbar1_title"));
        StandIns.pumpUntil("the server's copy", () -> new File(StorageDirs.languageDir, "es_ES.tmp").exists());
        // The language-settings request asks for the same language the app switched to.
        assertEquals("es_ES", StandIns.server().lastRequest(ApiUrls.LANGUAGE_SETTINGS).get("lang"));
    }
}
