/*
 * Sends real calls built by ApiClientFactory.createDefaultService, wraps them with
 * ObservableRequest.from and executes each into a Got observer. It then checks what reached the
 * observer and what the server recorded. Got keeps either the parsed entity or a "failed: " string
 * in one field, and await polls until that field is set, so each Got serves a single call. The
 * tests cover a parsed country list, the common params with their sign header, a wrong password
 * reaching onFailed with a note from the server's "texts" store, and a closed session that logs
 * the member out and starts GuideActivity.
 */
package com.lantavo.en.visaeurope.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
import com.lantavo.en.visaeurope.net.entity.UpdateUserInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import server.Req;
import server.Store;

/** Calls through ApiClientFactory, ObservableRequest and BaseObserver, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    @Rule
    public final StandIns app = new StandIns();

    /** An observer as the screens write them (typed by an anonymous subclass); keeps what reached it. */
    abstract static class Got<T> extends BaseObserver<T> {
        /**
         * Null means nothing has arrived yet; await depends on this, so an onSuccess that delivers
         * null never ends the wait.
         */
        Object result;

        Got() {
            // Built on the application context rather than an activity, so it can run outside any
            // screen.
            super(RuntimeEnvironment.getApplication(), new AbsObserver.ObserverOptions().setShowLoading(false));
        }

        @Override
        public void onSuccess(T data) {
            result = data;
        }

        @Override
        public void onFailed(ParaseData<T> data, String msg) {
            // The prefix keeps a failure distinct from any entity, so tests compare against
            // "failed: " plus the expected note.
            result = "failed: " + msg;
        }

        Object await() {
            StandIns.pumpUntil("the answer", () -> result != null);
            return result;
        }
    }

    /**
     * Looks the note up in the server's en_US texts by key, so the expected message follows the
     * same data the server answers with.
     */
    private static String note(String key) {
        return StandIns.server().store.object("texts").getJSONObject("en_US").getString(key);
    }

    private static Object countryCodes() {
        // The trailing {} creates an anonymous subclass, which keeps CountryListEntity recorded as
        // the generic superclass's type argument at runtime.
        Got<CountryListEntity> got = new Got<CountryListEntity>() {
        };
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .getWithParams(ApiUrls.COUNTRY_CODE_LIST, Collections.singletonMap("area", ""))).execute(got);
        // Returned as Object, so a failure string shows up as a ClassCastException at the caller's
        // cast.
        return got.await();
    }

    @Test
    public void aCallDeliversTheParsedEntity() {
        CountryListEntity countries = (CountryListEntity) countryCodes();

        // The list size equals the server's countries table, so no row was dropped. The first row
        // parses to Austria with telabbr 43.
        assertEquals(StandIns.server().store.table("countries").size(), countries.getList().size());
        assertEquals("Austria", countries.getList().get(0).getName());
        assertEquals("43", countries.getList().get(0).getTelabbr());
    }

    @Test
    public void aRequestCarriesTheCommonParamsAndTheirSign() {
        // Logging in first makes userId, sessionId and agentId come from this member.
        UserInfo member = StandIns.logIn("anna", "Warsaw#2024");

        countryCodes();

        Req sent = StandIns.server().lastRequest(ApiUrls.COUNTRY_CODE_LIST);
        assertEquals(member.getUserId(), sent.get("userId"));
        assertEquals(member.getSessionId(), sent.get("sessionId"));
        assertEquals(member.getAgentId(), sent.get("agentId"));
        assertEquals("europe", sent.get("region"));
        assertEquals("en_US", sent.get("lang"));
        assertEquals("android", sent.get("device"));
        assertEquals(MyApplication.getAppVersionName(), sent.get("version"));
        // The sign covers every param sent, in key order: the common ones and the request's own.
        StringBuilder signed = new StringBuilder();
        // Joins every sent param as k=v with & in key order; for example, params b=2 and a=1 give
        // "a=1&b=2". The empty-builder check keeps a & off the front.
        new TreeMap<>(sent.params).forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
        String key = RuntimeEnvironment.getApplication().getString(R.string.sign_key);
        // The expected sign hashes the joined string, appends the app's sign_key to that hash, and
        // hashes the result again.
        assertEquals(Store.sha256(Store.sha256(signed.toString()) + key), sent.headers.get("sign"));
    }

    @Test
    public void aFailedStateReachesOnFailedWithItsNote() {
        Map<String, String> params = new HashMap<>();
        params.put("username", "anna");
        // The password is hashed the way the app sends it, but it is the wrong one, so the server
        // answers with a failed state.
        params.put("password", PasswordHasher.hash("not her password"));
        Got<LoginUserInfoEntity> got = new Got<LoginUserInfoEntity>() {
        };

        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.LOGIN, params)).execute(got);

        assertEquals("failed: " + note("login_failed"), got.await());
    }

    @Test
    public void needLoginLogsTheMemberOutAndOpensTheGuide() {
        UserInfo member = StandIns.logIn("anna", "Warsaw#2024");
        // The session is closed on the server while the app still holds it, so the next
        // authenticated call comes back needing log-in.
        StandIns.server().store.closeSession(member.getSessionId());
        Got<UpdateUserInfoEntity> got = new Got<UpdateUserInfoEntity>() {
        };

        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.USER_INFO)).execute(got);

        assertEquals("failed: " + note("need_login"), got.await());
        // The log-out has already happened by the time await returns the failure.
        assertFalse(UserSession.isLoggedIn());
        assertEquals(GuideActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
