package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Asks for permissions and starts screens for a result on behalf of an activity or a fragment,
 * through the headless {@link PermissionFragment} it adds to it (tag "PermissionFragment", the
 * one the payment flow shares). PermissionUtils and ActivityResultHelper are other names for it.
 */
public class PermissionRequester {

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionGrantCallback {
        /** true when every permission asked for is held. */
        void onResult(boolean granted);
    }

    /** The name PermissionUtils' callers use for {@link PermissionGrantCallback}. */
    public interface PermissionCallback extends PermissionGrantCallback {
    }

    /** Lists as {@link PermissionFragment#requestMultiplePermissions} hands them over. */
    public interface PermissionsCallback {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    // Permission request codes; PermissionFragment keys its callbacks by them.
    private static int nextRequestCode = 1;

    private PermissionFragment fragment;

    PermissionRequester() {
    }

    private PermissionRequester(FragmentManager fm) {
        String tag = PermissionFragment.class.getSimpleName();
        fragment = (PermissionFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, tag).commitNow();
        }
    }

    public static PermissionRequester fromActivity(FragmentActivity activity) {
        return new PermissionRequester(activity.getSupportFragmentManager());
    }

    public static PermissionRequester fromFragment(Fragment fragment) {
        return new PermissionRequester(fragment.getChildFragmentManager());
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.isPermissionGranted(context, permission);
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        fragment.startActivityForResultWithCallback(intent, requestCode, callback);
    }

    public void requestPermission(String permission, PermissionGrantCallback callback) {
        fragment.requestSinglePermission(permission, nextRequestCode++, callback);
    }

    public void requestPermissions(String[] permissions, PermissionsCallback callback) {
        fragment.requestMultiplePermissions(permissions, nextRequestCode++, callback);
    }
}
