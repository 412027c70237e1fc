/*
 * Covers several screens, each driven by the test under Robolectric against StandIns' local
 * server. The web page test fetches a page from that server and opens it in the web activity, then
 * plays the page's part by calling the WebViewClient and posting bridge messages. It checks the
 * login round trip and the close message. The feedback tests type into the form and check either
 * the request and the stored row, or the no-internet screen when the network is off. The flight
 * test picks a date in the dialog and follows the search to its results and the chosen flight. The
 * phone-code test searches the country list and reads the result intent.
 */
package com.lantavo.en.visaeurope.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.cache.LimousineCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import server.Req;

/** The in-app web page and its bridge, order feedback, the no-internet screen, the flight look-up and the phone code picker. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsOtherScreensTest {
    /**
     * The rule runs the local server whose port, store and request log these tests read.
     */
    @Rule
    public final StandIns app = new StandIns();

    /**
     * Only sets the text; callers pump themselves when the screen reacts asynchronously.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search that returns the first Button at or under v, or null when the tree holds
     * none.
     */
    private static Button buttonUnder(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = buttonUnder(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** A message from the page, as its script sends it through the bridge. */
    private static void pageSends(BridgeWebView web, String data) {
        // The bridge expects a JSON envelope whose data field holds the page's own message as a
        // string, so the inner JSON is sent escaped inside it.
        JSONObject message = new JSONObject();
        message.put("data", data);
        ((BridgeWebView.Channel) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative")).postMessage(message.toJSONString());
        // A short pump lets the handler that the message posts run before the test checks its
        // effects.
        StandIns.pump(50);
    }

    @Test
    public void webPageLoadsAndItsBridgeLogsTheMemberIn() throws Exception {
        // The page comes from the local server over plain HTTP on its chosen port, so the test
        // first reads it directly.
        String url = "http://127.0.0.1:" + StandIns.server().port() + "/pages/lounge-access.html";
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
        // The page registers loginHandler, the handler name the later bridge message uses.
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("registerHandler('loginHandler'"));
        }
        Bundle extras = new Bundle();
        extras.putString("url", url);
        // isClose and from are the activity's own extras, set as a caller of the activity would
        // set them.
        extras.putBoolean("isClose", true);
        extras.putString("from", "LoungeDetailActivity");
        WebWithoutTitleBarActivity web = Robolectric.buildActivity(WebWithoutTitleBarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebWithoutTitleBarActivity.class).putExtras(extras)).setup().get();
        BridgeWebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The page has loaded (Robolectric's WebView loads nothing itself).
        shadow.getWebViewClient().onPageStarted(view, url, null);
        shadow.getWebViewClient().onPageFinished(view, url);
        // Only after the page has finished loading does the activity inject the bridge script, the
        // one the page's messages go through.
        assertTrue("the bridge script", shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge={"));

        // A loginHandler message with returnHTML "1" starts the login screen for a result rather
        // than closing the page.
        pageSends(view, "{\"forwardType\":\"01\",\"handler\":\"loginHandler\",\"returnHTML\":\"1\"}");
        Intent toLogin = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The member is logged in while the login screen would be open, so the result delivered
        // next finds a session.
        UserInfo member = StandIns.logIn("anna", "Warsaw#2024");
        shadowOf(web).receiveResult(toLogin, Activity.RESULT_OK, null);
        String answer = shadow.getLastEvaluatedJavascript();
        // The answer sent to the page calls loginHandler with the new session id and the value
        // 1001.
        assertTrue(answer, answer.contains("loginHandler") && answer.contains(member.getSessionId()) && answer.contains("1001"));
        assertFalse(web.isFinishing());

        // A returnHTML of "0" finishes the activity, whereas the earlier message with "1" left it
        // open.
        pageSends(view, "{\"returnHTML\":\"0\"}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void writesFeedbackOnAMeetAndGreetOrder() {
        StandIns.logIn("anna", "Warsaw#2024");
        WriteFeedbackActivity form = StandIns.open(WriteFeedbackActivity.class, "orderNo", "LO2609140007", "from", "MeetGreetOrderDetailActivity");
        View submit = form.findViewById(R.id.btn_Submit);

        type(form, R.id.edtComment, "Too short");
        // "Too short" is 9 characters, below the length that enables submitting.
        assertFalse("9 characters", submit.isEnabled());
        type(form, R.id.edtComment, "  The greeter was waiting at the gate.  ");
        // The padded text is long enough, and at 673 it is sent with its spaces trimmed.
        assertTrue(submit.isEnabled());
        submit.performClick();

        StandIns.pumpUntil("the thanks", () -> StandIns.findText("Thank you for your feedback!") != null);
        Req sent = StandIns.server().lastRequest(ApiUrls.MEET_GREET_FEEDBACK_SUBMIT);
        assertEquals("The greeter was waiting at the gate.", sent.get("content"));
        // No score is set in the test, so "5" is the score the form sends by default.
        assertEquals("5", sent.get("score"));
        JSONObject stored = StandIns.server().store.table("feedback").getJSONObject(0);
        assertEquals("LO2609140007", stored.getString("orderNo"));
        // The thanks dialog is found through its text, and its only Button closes the form.
        buttonUnder(StandIns.findText("Thank you for your feedback!").getRootView()).performClick();
        StandIns.pump(50);
        assertTrue(form.isFinishing());
    }

    @Test
    public void offlineFeedbackOpensTheNoInternetScreen() {
        StandIns.logIn("anna", "Warsaw#2024");
        WriteFeedbackActivity form = StandIns.open(WriteFeedbackActivity.class, "orderNo", "LO2609140007", "from", "LimousineOrderDetailActivity");
        // The network is switched off after the form opens, so the check on submit sees no
        // connection.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        type(form, R.id.edtComment, "The driver was on time.");
        form.findViewById(R.id.btn_Submit).performClick();

        Activity offline = StandIns.launchNext();
        assertEquals(NoInternetActivity.class, offline.getClass());
        assertNotNull(StandIns.findText("Try again"));
        // Submitting offline opens the no-internet screen and records no feedback request on the
        // server.
        assertTrue(StandIns.server().requests(ApiUrls.FEEDBACK_SUBMIT).isEmpty());
        offline.findViewById(R.id.btn_Try).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void looksUpAFlightByNumberAndChoosesIt() {
        // The departure date is two days ahead, while the time extra gives today's date.
        LocalDate day = LocalDate.now().plusDays(2);
        SearchFlightNoActivity search = StandIns.open(SearchFlightNoActivity.class, "iataCode", "LHR", "time", LocalDate.now() + " 00:00:00");
        View button = search.findViewById(R.id.btn_search);
        type(search, R.id.et_flight_no, "tw850");
        // A flight number alone does not select the search button; a date is also needed.
        assertFalse("no date yet", button.isSelected());

        search.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the LocalDate month is lowered by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.pump(50);
        assertTrue(button.isSelected());
        button.performClick();

        StandIns.pumpUntil("the results", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Req sent = StandIns.server().lastRequest("asia/flight/getFlightInfo");
        // The typed number is sent as typed, in lowercase, under the key flighNo.
        assertEquals("tw850", sent.get("flighNo"));
        // depDate uses LocalDate's ISO form, year-month-day, which is the date picked in the
        // dialog.
        assertEquals(day.toString(), sent.get("depDate"));
        Activity results = StandIns.launchNext();
        // The results show the flight number in upper case and its departure time.
        assertNotNull(StandIns.findText("TW850"));
        assertNotNull(StandIns.findText("Warsaw"));
        assertNotNull(StandIns.findText("07:25"));

        ((RecyclerView) results.findViewById(R.id.rv_result)).getChildAt(0).performClick();
        StandIns.pumpUntil("the chosen flight", results::isFinishing);
        // Choosing a flight first checks its status with the server, then stores it in
        // LimousineCache.
        assertEquals("Scheduled", StandIns.server().lastRequest(ApiUrls.CHECK_FLIGHT_STATUS).get("status"));
        assertEquals("TW850", LimousineCache.getLimousineDataInfo().getFlight().getFlightNo());
        // Choosing a result closes both the results screen and the search that opened it.
        assertTrue("the search closes too", search.isFinishing());
    }

    @Test
    public void picksAPhoneCountryCode() {
        Activity codes = Robolectric.buildActivity(PhoneCodeActivity.class).setup().get();
        StandIns.pumpUntil("the countries", () -> StandIns.findText("Austria(43)") != null);
        // Every country in the server's table is saved for the app's language once the list has
        // loaded.
        assertEquals(StandIns.server().store.table("countries").size(), DatabaseProvider.getCountryPhoneDao().findAllByLanguage(ApiUrls.getLanguage()).size());

        type(codes, R.id.et_search, "zz");
        // A search matching no country shows the empty hint.
        StandIns.pumpUntil("the empty hint", () -> codes.findViewById(R.id.tv_empty_hint).getVisibility() == View.VISIBLE);
        type(codes, R.id.et_search, "pol");
        RecyclerView list = codes.findViewById(R.id.rv_phone_code);
        // "pol" leaves exactly one row, the country with code 48.
        StandIns.pumpUntil("Poland", () -> list.getChildCount() == 1 && StandIns.findText(list, "Poland(48)") != null);
        list.getChildAt(0).performClick();

        assertTrue(codes.isFinishing());
        // The chosen code comes back in the tel extra without the country name.
        assertEquals("48", shadowOf(codes).getResultIntent().getStringExtra("tel"));
    }
}
