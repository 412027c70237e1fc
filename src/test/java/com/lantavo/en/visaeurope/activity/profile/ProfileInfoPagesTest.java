/*
 * Walks the information pages of the Me tab through ProfileSteps after passIntegrityCheck. It
 * checks what each page shows, which requests reach the server StandIns provides, and which
 * intents it starts. Outside screens such as the dialer, the mail chooser and the web page are not
 * run here; their intents are read back from Robolectric's record of started activities.
 */
package com.lantavo.en.visaeurope.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.ProfileSteps;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.common.WebActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.dalvitra.utils.FileIOUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The information pages of the Me tab: About and the agreement, FAQs and a question, the hotline. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoPagesTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void aboutOpensTheMembershipAgreementAndTheHotline() throws Exception {
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        ProfileSteps.open("About");
        assertNotNull(StandIns.findText("Version 1.0"));

        StandIns.tap("Membership agreement");
        StandIns.pumpUntilStarted(WebActivity.class);
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The agreement comes from the registration-info request with type regInfo, and its title
        // and URL are handed to WebActivity.
        assertEquals("regInfo", StandIns.server().lastRequest(ApiUrls.REGISTER_INFO).get("type"));
        assertEquals("Membership agreement", web.getStringExtra("title"));
        // Reads the page the URL points to, closing the stream through try-with-resources, and
        // checks its heading.
        try (InputStream page = new URL(web.getStringExtra("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Membership agreement</h1>"));
        }

        // open returns the screen it opened, so its class shows where Contact us leads.
        assertEquals(HotLineActivity.class, ProfileSteps.open("Contact us").getClass());
    }

    @Test
    public void faqsShowTheAnswersAsTextAndAQuestionIsSent() {
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        ProfileSteps.open("FAQs");
        StandIns.pumpUntil("the questions", () -> StandIns.findText("How do I enter a lounge?") != null);
        // The answer's HTML is shown as text: "Open <b>Cards</b>, ..." reads "Open Cards, ...".
        assertNotNull(StandIns.findText("Open Cards, show the QR code"));
        // No raw tag text is left anywhere on screen.
        assertNull(StandIns.findText("<b>"));

        Activity ask = ProfileSteps.open("Ask a question");
        EditText content = ask.findViewById(R.id.et_content);
        EditText email = ask.findViewById(R.id.et_email);
        email.setText("anna.kowalska@example.com");
        // Nothing asked yet: the question can't be sent.
        assertFalse(ask.findViewById(R.id.tv_question_ok).isEnabled());
        // The ampersand is sent and stored as typed, not escaped.
        content.setText("Can I bring my dog & cat?");
        ask.findViewById(R.id.tv_question_ok).performClick();

        StandIns.pumpUntil("the answer note", () -> StandIns.findText("We will answer your question by e-mail") != null);
        // The question is read straight from the server's store; it is the first and only row the
        // test expects.
        JSONObject question = (JSONObject) StandIns.server().store.table("questions").get(0);
        assertEquals("Can I bring my dog & cat?", question.getString("content"));
        assertEquals("anna.kowalska@example.com", question.getString("email"));
        // OK on the note closes the question screen.
        StandIns.tap("OK");
        StandIns.pumpUntil("the question screen to close", ask::isFinishing);
    }

    @Test
    public void withoutTheServersListTheFaqsComeFromTheCopyOnTheDevice() {
        // Copied at the start (LoadingActivity); the server has no FAQ service (HTTP 404).
        FileIOUtils.copyAssetFiles(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(), "question.json");
        // Routing FAQ_LIST to null removes its answer, so the list request fails and the screen
        // has to fall back on the copied file.
        StandIns.server().route(ApiUrls.FAQ_LIST, null);
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        ProfileSteps.open("FAQs");

        // This wording differs from the server's list, so finding it shows the copy was read.
        StandIns.pumpUntil("the questions of the copy", () -> StandIns.findText("How do I enter an airport lounge?") != null);
    }

    @Test
    public void theHotlineWritesAMailOrDialsANumber() {
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        ProfileSteps.open("Hotline");
        StandIns.pumpUntil("the hotlines", () -> StandIns.findText("+44 20 7946 0100") != null);

        // The spaced number shown is dialled as a tel: URI with its spaces removed; ACTION_DIAL
        // opens the dialer without placing a call.
        StandIns.tap("+44 20 7946 0100");
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442079460100", dial.getDataString());

        StandIns.tap("members@visaeurope-lounges.example");
        Intent mail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The mail tap starts a chooser, and the ACTION_SEND it wraps is read from EXTRA_INTENT.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("members@visaeurope-lounges.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
