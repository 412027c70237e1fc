/*
 * Logs in, passes the integrity check and picks Español from the Me tab's Language dialog. It then
 * simulates a restart by clearing LanguageUtils' in-memory language and cache, re-running init and
 * launching LoadingActivity. chooseLanguage finds the text, climbs to the view that is a direct
 * child of the ListView, performs an item click on it and takes the next MainActivity started. The
 * assertions cover Spanish texts on screen, the lang param of later requests, and the download of
 * es_ES.json.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lantavo.en.visaeurope.ProfileSteps;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.LoadingActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Switching the app language from the Me tab: the pack is downloaded and the screens change to it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLanguageTest {
    @Rule
    public final StandIns app = new StandIns();

    /** Opens the Me tab of a fresh main screen and picks a language from the Language row's dialog. */
    private static Activity chooseLanguage(String name) {
        ProfileSteps.openMeTab();
        StandIns.tap("Language");
        StandIns.pumpUntil("the language dialog", () -> StandIns.findText(name) != null);
        View row = StandIns.findText(name);
        // Climbs from the matched text to the ListView's direct child; this assumes the text sits
        // inside a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // indexOfChild is the index among the children currently laid out, which equals the
        // adapter position only while the list is not scrolled.
        list.performItemClick(row, list.indexOfChild(row), 0);
        // Choosing a language starts a new MainActivity, and that new activity is the one
        // returned.
        return StandIns.next(MainActivity.class);
    }

    @Test
    public void choosingSpanishShowsTheSpanishPackAndSurvivesARestart() {
        StandIns.logIn("anna", "Warsaw#2024");
        StandIns.passIntegrityCheck();

        Activity main = chooseLanguage("Español");

        assertEquals(MainActivity.class, main.getClass());
        StandIns.pumpUntil("the Me tab in Spanish", () -> StandIns.findText("Idioma") != null);
        assertNotNull(StandIns.findText("Preguntas frecuentes"));
        // After the switch, the common-airports request already carries es_ES.
        assertEquals("es_ES", StandIns.server().lastRequest(ApiUrls.URL_COMMON_AIRPORTS).get("lang"));
        assertNotNull(StandIns.server().lastRequest("files/lang/es_ES.json"));

        // A restart: the process keeps nothing in memory; the app starts from its launcher.
        ReflectionHelpers.setField(LanguageUtils.getInstance(), "language", null);
        LanguageUtils.getInstance().clearCache();
        // init runs again with the same three pack names, so LanguageUtils rebuilds its state the
        // way a fresh start would.
        LanguageUtils.init(RuntimeEnvironment.getApplication(), "en_US", "es_ES", "pl_PL");
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // launchNext starts what the finished splash started, which is why the wait for
        // isFinishing comes first.
        StandIns.pumpUntil("the splash to finish", splash::isFinishing);
        View restarted = StandIns.launchNext().getWindow().getDecorView();
        StandIns.pumpUntil("the tabs in Spanish", () -> StandIns.findExact(restarted, "Inicio") != null);
        assertNull(StandIns.findExact(restarted, "Home"));
        // The first user-info request after the restart still asks for es_ES.
        assertEquals("es_ES", StandIns.server().lastRequest(ApiUrls.USER_INFO).get("lang"));
    }
}
