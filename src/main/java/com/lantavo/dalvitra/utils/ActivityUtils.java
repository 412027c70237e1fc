/*
 * Static helpers for screen flow: launching an Activity for a result from a Fragment, returning a
 * Bundle and finishing, and checking that a Context is still usable.
 */
package com.lantavo.dalvitra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ActivityUtils {
    /**
     * The Intent targets the Fragment's host Activity; the launch and the result go through
     * PermissionUtils with requestCode and resultCallback.
     */
    public static void startActivityForResult(Fragment fragment, Class activityClass, Bundle bundle, int requestCode, PermissionUtils.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(fragment.getActivity(), activityClass);
        intent.putExtras(bundle);
        PermissionUtils.fromFragment(fragment).startActivityForResult(intent, requestCode, resultCallback);
    }

    public static void setResultAndFinish(FragmentActivity activity, int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // setResult comes before finish so the result reaches the caller.
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    public static void finishWithResult(FragmentActivity activity, Bundle bundle) {
        setResultAndFinish(activity, Activity.RESULT_OK, bundle);
    }

    /**
     * Null is dead, an Activity is alive only if it is neither finishing nor destroyed, and any
     * other Context counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
