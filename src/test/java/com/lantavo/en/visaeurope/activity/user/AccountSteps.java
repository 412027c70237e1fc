package com.lantavo.en.visaeurope.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Steps the account tests share: the log-in screen, typing, clicks, pickers, what the stand-in keeps. */
public class AccountSteps {

    /** The log-in screen as the guide opens it. */
    public static LoginActivity openLogin() {
        return StandIns.open(LoginActivity.class, "from", "area_router_login");
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view (a repeated tap after the 500 ms guard against double taps) and lets the app and the stand-in answer. */
    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        Object last = view.getTag(R.id.tag_click);
        if (last instanceof Long) {
            StandIns.pump(Math.max(0, 501 - (System.currentTimeMillis() - (Long) last)));
        }
        view.performClick();
        StandIns.pumpWhileCalled();
    }

    /** The text of a language-pack key, as the screens show it. */
    public static String text(String key) {
        return LanguageUtils.getString(key);
    }

    /** The visible view of the screen with the id shows the text. */
    public static void assertShows(Activity screen, int id, String text) {
        TextView view = screen.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(text, view.getText().toString());
    }

    public static void assertToast(String text) {
        StandIns.pumpUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns the open picker's wheel to the label and confirms, as a user does. */
    public static void pick(Activity screen, String label) {
        NumberPicker wheel = wheelShowing(screen.getWindow().getDecorView(), label);
        assertNotNull("a picker showing " + label, wheel);
        int value = wheel.getMinValue() + Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        int old = wheel.getValue();
        wheel.setValue(value);
        Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        confirmPicker(screen);
    }

    /** Confirms the open picker as it stands. */
    public static void confirmPicker(Activity screen) {
        View confirm = findButton(screen.getWindow().getDecorView(), "Confirm");
        assertNotNull("an open picker", confirm);
        confirm.performClick();
        StandIns.pumpWhileCalled();
    }

    private static View findButton(View v, String text) {
        if (v instanceof Button && v.isShown() && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findButton(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static NumberPicker wheelShowing(View v, String label) {
        if (v instanceof NumberPicker && ((NumberPicker) v).getDisplayedValues() != null
                && Arrays.asList(((NumberPicker) v).getDisplayedValues()).contains(label)) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = wheelShowing(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The member of the stand-in with this e-mail, or null. */
    public static JSONObject member(String email) {
        return StandIns.server().store.find("members", "email", email);
    }

    /** The last code the stand-in mailed to the address. */
    public static String mailedCode(String email) {
        String code = null;
        for (Object o : StandIns.server().store.table("outbox")) {
            code = email.equals(((JSONObject) o).getString("to")) ? ((JSONObject) o).getString("code") : code;
        }
        return code;
    }

    /** Logs the member in from another device (a plain HTTP request to the stand-in). */
    public static void logInElsewhere(String login, String passwordHash) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StandIns.BASE_URL_SETTING) + ApiUrls.LOGIN).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(login, "UTF-8") + "&password=" + passwordHash).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
