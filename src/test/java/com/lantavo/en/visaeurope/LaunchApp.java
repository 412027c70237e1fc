/*
 * Runs as a program: main runs the one JUnit test through JUnitCore and exits with 0 or 1, so a
 * build step can tell the outcome. The test returns early when the application or the activity
 * class is not in the build. Otherwise it follows each activity the current one starts, giving
 * each time for background work, then prints the texts of the last one and draws its window to a
 * file.
 */
package com.lantavo.en.visaeurope;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric: boots the Application from the manifest, launches the launcher
 * activity (or the one named by -Dactivity), lets the looper run, prints the visible texts of the
 * top window and saves a PNG screenshot. Not a test (its name doesn't end in Test): run it with
 * {@code mvn -q test-compile exec:exec@app [-Dactivity=.activity.MainActivity]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) {
        // JUnitCore.runClasses prints nothing itself, so each failure's stack trace is printed
        // here.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StandIns.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Any application class other than MyApplication in BuildConfig's package means there is
        // no app to launch; the test then returns and still passes.
        if (!app.getClass().getName().equals(BuildConfig.class.getPackage().getName() + ".MyApplication")) {
            System.out.println("MyApplication is not in the build yet (see the README): nothing to start");
            return;
        }
        // A name starting with a dot gets the package name in front: ".activity.MainActivity" in
        // package p becomes "p.activity.MainActivity".
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        Class<?> cls;
        try {
            // Loading the class checks that the activity the intent names is actually in this
            // build.
            cls = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println(intent.getComponent().getClassName() + " is not in the build yet (see the README): nothing to start");
            return;
        }
        System.out.println("activity: " + cls.getName());
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
        // Thirty rounds move the main looper's clock 6 s in 200 ms steps, each after 50 ms of real
        // sleep (1.5 s in all) so network and Rx threads can answer in between.
        for (int i = 0; i < 30; i++) {
            StandIns.idle();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Activity top = activity;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each pass takes the next one
        // the current top started.
        while ((next = org.robolectric.Shadows.shadowOf(top).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // a system screen, e.g. the permission request
            }
            System.out.println("started: " + next.getComponent().getClassName());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Each newly built activity becomes top; the loop ends when top started nothing
                // more or a started class is missing.
                top = Robolectric.buildActivity(nextCls, next).setup().get();
            } catch (ClassNotFoundException e) {
                break;
            }
            // Later screens get half the first one's time: fifteen rounds, 3 s of looper clock.
            for (int i = 0; i < 15; i++) {
                StandIns.idle();
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
        }
        View decor = top.getWindow().getDecorView();
        System.out.println("top: " + top.getClass().getName());
        System.out.println("visible texts:");
        printTexts(decor);
        // Both sizes are kept at least 1 because createBitmap rejects a zero size, which a decor
        // view that was never laid out reports.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // -Dscreenshot overrides the path; its directory must already exist or FileOutputStream
        // throws.
        String file = System.getProperty("screenshot", "target/app.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + w + "x" + h + ")");
    }

    /**
     * Depth-first walk of the tree; a view that is not visible is skipped with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is also a TextView; when empty, its hint
        // is printed, marked "(hint)".
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            if (hint != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": (hint) " + hint);
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text made only of whitespace is left out.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
