package com.lantavo.en.visaeurope;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.mvp.present.LoginPresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.PasswordHasher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import app.storage.MmkvManager;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import server.BackendServer;

/**
 * Test support shared by the tests: the stand-ins in stubs/ and the app under Robolectric.
 * <ul>
 * <li>{@code @Rule public final StandIns app = new StandIns();} before each test starts the backend
 * stand-in afresh from its seed data (in this process, on a loopback port the app's base URL points
 * at; it answers from its store and keeps the requests it saw) and resets
 * the singletons that outlive a test's Application (Room and legacy DB handles, the cached user,
 * Paper books, EventBus, Glide, the storage paths); after it, waits until the app stops calling the
 * stand-in, so no late answer reaches the next test.</li>
 * <li>{@link #pumpUntil}: runs the main looper (its clock kept in step with real time) while the
 * app's background threads (OkHttp, Rx io, ThreadUtils) and the stand-in answer, until a
 * condition holds; fails after 10 s.</li>
 * <li>{@link #passIntegrityCheck}: stores a passed integrity check (MMKV "check_sign" = false), as
 * the app does when URL_CHECK_SIGN passes; the stand-in itself refuses that check.</li>
 * <li>{@link #stripePaid}: switches the Stripe stand-in to paid (or back) for a test's payment.</li>
 * <li>{@link #logIn}: logs a member in as LoginActivity does (LoginPresent, hashed password, the
 * user saved through UserSession), so the stand-in knows the session. Accounts: README.</li>
 * <li>{@link #open}: starts a screen with extras; {@link #launchNext} / {@link #next}: opens the
 * activity the app started last (or once it starts one of a class), as Android would;
 * {@link #returnResult}: hands a finished screen's result back.</li>
 * <li>{@link #findText} / {@link #findExact}: the visible view showing a text, in the newest window
 * first (dialogs too); {@link #tap} / {@link #tapIn}: taps it (or the clickable row around it).</li>
 * <li>{@link #server()}: the stand-in; {@code server().lastRequest(ApiUrls.X)} gives what the app
 * sent.</li>
 * </ul>
 * Example:
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class MainActivityTest {
 *     &#64;Rule public final StandIns app = new StandIns();
 *
 *     &#64;Test public void opensOnTheHomeTab() {
 *         UserInfo member = StandIns.logIn("anna", "Warsaw#2024");
 *         StandIns.passIntegrityCheck();
 *         Robolectric.buildActivity(MainActivity.class).setup();
 *         StandIns.pumpUntil("the boot-up call", () -&gt; StandIns.server().lastRequest(ApiUrls.BOOT_UP) != null);
 *         assertEquals(member.getSessionId(), StandIns.server().lastRequest(ApiUrls.BOOT_UP).get("sessionId"));
 *         StandIns.findText("Home").performClick();
 *     }
 * }
 * </pre>
 */
public class StandIns extends ExternalResource {
    /** The setting the app's ApiUrls reads its base URL from. */
    public static final String BASE_URL_SETTING = "visaeurope.base_url";

    /** One per class loader: Robolectric gives each sandbox its own copy of the app and the stand-in. */
    private static BackendServer running;

    @Override
    protected void before() throws Exception {
        if (running != null) {
            // A fresh stand-in (seeded store, no requests kept) on the port the app was pointed at.
            int port = running.port();
            running.stop();
            running = BackendServer.start(port);
        }
        startServer();
        if (!ApiUrls.BASE_URL.equals(System.getProperty(BASE_URL_SETTING))) {
            throw new IllegalStateException("ApiUrls read its base URL before the stand-in started: " + ApiUrls.BASE_URL);
        }
        Application app = RuntimeEnvironment.getApplication();
        Object provider = DatabaseProvider.getInstance();
        androidx.room.RoomDatabase db = (androidx.room.RoomDatabase) field(DatabaseProvider.class, "database").get(provider);
        if (db != null) {
            db.close();
        }
        field(DatabaseProvider.class, "database").set(provider, null);
        field(DatabaseManager.class, "instance").set(null, null);
        field(UserSession.class, "cachedUserInfo").set(null, null);
        ((Map<?, ?>) field(io.paperdb.Paper.class, "mBookMap").get(null)).clear();
        field(org.greenrobot.eventbus.EventBus.class, "defaultInstance").set(null, null);
        com.bumptech.glide.Glide.tearDown();
        // The texts of a pack an earlier test switched to; the language itself was set up afresh.
        com.lantavo.dalvitra.utils.language.LanguageUtils.getInstance().clearCache();
        stripePaid(false);
        // The storage paths were resolved once, under an earlier test's files dir.
        String oldRoot = StorageDirs.rootDir;
        String newRoot = app.getFilesDir().getPath() + "/lantavo-visaeurope/";
        for (Field f : StorageDirs.class.getFields()) {
            if (f.get(null) instanceof String && ((String) f.get(null)).startsWith(oldRoot)) {
                f.set(null, newRoot + ((String) f.get(null)).substring(oldRoot.length()));
            }
        }
    }

    @Override
    protected void after() {
        pumpWhileCalled();
        System.clearProperty(LocationClient.LATITUDE_SETTING);
        System.clearProperty(LocationClient.LONGITUDE_SETTING);
    }

    public static void startServer() {
        if (running == null) {
            running = BackendServer.start(0);
        }
        System.setProperty(BASE_URL_SETTING, "http://127.0.0.1:" + running.port() + "/");
    }

    /** The running backend stand-in (its store and recent requests), started if it isn't yet. */
    public static BackendServer server() {
        startServer();
        return running;
    }

    /** Gives the app's background threads (network, Rx io) a moment to answer. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
    }

    /** Runs the app (main looper and background threads) until the condition holds; fails after 10 s. */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pump(10);
        }
    }

    /** Runs the app for the given time. */
    public static void pump(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the app until it has sent the stand-in nothing new, and has no answer pending, for 300 ms (at most 5 s). */
    public static void pumpWhileCalled() {
        long end = System.currentTimeMillis() + 5_000;
        int seen = requestsSeen();
        for (int quiet = 0; quiet < 30 && System.currentTimeMillis() < end; ) {
            pump(10);
            int now = requestsSeen();
            quiet = now == seen && running.inFlight() == 0 ? quiet + 1 : 0;
            seen = now;
        }
    }

    /**
     * Switches the Stripe stand-in (its private static "paid", by reflection): true lets payments
     * and card saves through, both in the app and at the backend stand-in. False before each test.
     */
    public static void stripePaid(boolean paid) {
        try {
            field(com.stripe.android.Stripe.class, "paid").set(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a passed integrity check, so MainActivity doesn't run it again. */
    public static void passIntegrityCheck() {
        MmkvManager.encodeValue("check_sign", false);
    }

    /** Logs the member in as LoginActivity does and waits for the app's follow-up requests. */
    public static UserInfo logIn(String login, String password) {
        AbsObserver.ObserverOptions quiet = new AbsObserver.ObserverOptions().setShowLoading(false);
        LoginPresent.login(ApiUrls.LOGIN, login, PasswordHasher.hash(password),
                new BaseObserver<LoginUserInfoEntity>(RuntimeEnvironment.getApplication(), quiet) {
                    @Override
                    public void onSuccess(LoginUserInfoEntity data) {
                    }
                });
        pumpUntil("log-in of " + login, UserSession::isLoggedIn);
        pumpWhileCalled();
        return UserSession.getUserInfo();
    }

    /** Starts a screen with extras (key, value, ...) as the screen before it would, and lets the app answer. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        pumpWhileCalled();
        return activity;
    }

    /** Opens the activity the app started last (from any context), passing over system screens such as permission requests; null when there is none. */
    public static Activity launchNext() {
        ActivityController<? extends Activity> next = launchNextController();
        return next == null ? null : next.get();
    }

    /** As launchNext, with the controller that moves the screen through its lifecycle. */
    public static ActivityController<? extends Activity> launchNextController() {
        Intent next;
        do {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until it has started a screen of that class, passing over the others it started (left for launchNext). */
    public static void pumpUntilStarted(Class<? extends Activity> screen) {
        pumpUntil(screen.getSimpleName() + " to start", () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
    }

    /** Runs the app until it starts a screen of that class, then opens it and lets it answer. */
    public static <T extends Activity> T next(Class<T> screen) {
        pumpUntilStarted(screen);
        T activity = screen.cast(launchNext());
        pumpWhileCalled();
        return activity;
    }

    /** Hands the result of a screen that has finished back to the screen that started it for one, as Android does. */
    public static void returnResult(Activity caller, Activity done) {
        ShadowActivity shadow = Shadows.shadowOf(done);
        Shadows.shadowOf(caller).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        pumpWhileCalled();
    }

    /** Taps the view findExact gives for the text, or the nearest clickable view around it, and lets the app answer. */
    public static void tap(String text) {
        tap(findExact(text), text);
    }

    /** Taps the view under root whose text holds the given text, or the nearest clickable view around it, and lets the app answer. */
    public static void tapIn(View root, String text) {
        tap(findText(root, text), text);
    }

    private static void tap(View v, String text) {
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        pumpWhileCalled();
    }

    /** The visible view whose text holds the given text, searched in the newest window first; null if none. */
    public static View findText(String text) {
        return inWindows(root -> findText(root, text));
    }

    /** The visible view showing exactly this text in the newest window that has one, else the first holding it (findText). */
    public static View findExact(String text) {
        View found = inWindows(root -> findExact(root, text));
        return found != null ? found : findText(text);
    }

    /** The visible view under root whose text holds the given text, or null. */
    public static View findText(View root, String text) {
        return find(root, v -> v.getText().toString().contains(text));
    }

    /** The visible view under root showing exactly this text, or null. */
    public static View findExact(View root, String text) {
        return find(root, v -> v.getText().toString().equals(text));
    }

    /** The first visible text view under root (root first, then its children in order) that shows what is asked, or null. */
    private static View find(View root, Predicate<TextView> shows) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && shows.test((TextView) root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shows);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What find gives in the app's windows, the newest window first; null if nothing. */
    private static View inWindows(Function<View, View> find) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<?> roots = (List<?>) field(global.getClass(), "mViews").get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find.apply((View) roots.get(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Counts the app's requests the stand-in keeps, over all ApiUrls endpoints (changes with each new one). */
    private static int requestsSeen() {
        int n = 0;
        for (Field f : ApiUrls.class.getFields()) {
            try {
                if (f.get(null) instanceof String && ((String) f.get(null)).startsWith("api/")) {
                    List<?> list = server().requests((String) f.get(null));
                    n += list.isEmpty() ? 0 : list.size() * 31 + System.identityHashCode(list.get(list.size() - 1));
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return n;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
