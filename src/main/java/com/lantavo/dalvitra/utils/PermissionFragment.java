/*
 * Keeps per-request-code callbacks for permission requests and activity results, removing each
 * when its result arrives so it fires at most once. Permission checks short-circuit before Android
 * 6.0 or when already granted, calling back at once with no system request. An activity result
 * with no registered or default callback can instead be passed to a thread waiting on this
 * fragment's monitor, armed by reset or markResultWaiting. Resume and pause tasks run once on the
 * next such lifecycle call, and the retained instance keeps this state across configuration
 * changes.
 */
package com.lantavo.dalvitra.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Headless fragment that requests permissions and receives activity results for its host.
 */
public class PermissionFragment extends Fragment {
    /**
     * A second request with the same code replaces the earlier callback before its result arrives.
     */
    private Map<Integer, PermissionRequester.ActivityResultCallback> activityCallbacks = new HashMap<>();
    private PermissionRequester.ActivityResultCallback defaultResultCallback;
    private Map<Integer, PermissionRequester.PermissionsCallback> multiPermissionCallbacks = new HashMap<>();
    private Map<Integer, PermissionRequester.PermissionGrantCallback> singlePermissionCallbacks = new HashMap<>();

    Runnable onResumeTask;
    Runnable onPauseTask;

    /**
     * Each flag is set with its task and cleared just before the task runs, so a task runs once,
     * on the first matching lifecycle call after it is set.
     */
    boolean resumeTaskPending = false;
    boolean pauseTaskPending = false;

    boolean waitingForResult;
    public int resultCode;
    public Intent resultData;

    public PermissionFragment() {
    }

    /**
     * The callback is stored before the launch so it is present when onActivityResult looks up
     * this request code.
     */
    public void startActivityForResultWithCallback(@NonNull Intent intent, int requestCode, PermissionRequester.ActivityResultCallback callback) {
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public void setOnPauseTask(Runnable task) {
        this.onPauseTask = task;
        pauseTaskPending = true;
    }

    public void requestSinglePermission(@NonNull String permission, int requestCode, PermissionRequester.PermissionGrantCallback callback) {
        // Needs an attached fragment for getContext; when no request is sent the callback runs
        // synchronously with true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }

        singlePermissionCallbacks.put(requestCode, callback);
        requestPermissions(new String[]{permission}, requestCode);
    }

    public void requestMultiplePermissions(@NonNull String[] permissions, int requestCode, PermissionRequester.PermissionsCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllPermissionsGranted = true;
            // With &=, one missing permission makes the result false; an empty array stays true
            // and reports an empty granted list at once.
            for (int n = 0; n < permissions.length; n++) {
                isAllPermissionsGranted &= PermissionRequester.hasPermission(getContext(), permissions[n]);
            }

            if (isAllPermissionsGranted) {
                callback.onGranted(Arrays.asList(permissions));
                return;
            }

            multiPermissionCallbacks.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
            return;
        }

        callback.onGranted(Arrays.asList(permissions));
    }

    public void setOnResumeTask(Runnable task) {
        this.onResumeTask = task;
        resumeTaskPending = true;
    }

    public void markResultWaiting() {
        waitingForResult = true;
    }

    /**
     * Forgets the last result and waits for the next one (read by a thread waiting on this
     * fragment).
     */
    public void reset() {
        // Clearing the fields first keeps a waiter from reading the previous result as the new
        // one.
        resultCode = 0;
        resultData = null;
        markResultWaiting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PermissionRequester.ActivityResultCallback callback = activityCallbacks.remove(requestCode);
        if (callback == null) {
            callback = this.defaultResultCallback;
            if (callback == null) {
                // If nobody is waiting, the result is dropped. waitingForResult is cleared before
                // notifyAll, and notifyAll runs inside synchronized(this) because Java requires
                // holding the monitor, so the waiter must wait on this same fragment.
                if (waitingForResult) {
                    // Holds the request code: PaymentPayModel hands it on to Stripe.
                    this.resultCode = requestCode;
                    this.resultData = data;
                    waitingForResult = false;
                    synchronized (this) {
                        notifyAll();
                    }
                }
                return;
            }
        }

        callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pauseTaskPending) {
            pauseTaskPending = false;
            onPauseTask.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the request is interrupted, leaves both stored
        // callbacks in their maps and calls neither.
        if (grantResults.length > 0) {
            List<String> rejectedPermissions = new ArrayList<>();
            List<String> permittedPermissions = new ArrayList<>();

            boolean isAllPermissionsGranted = true;
            for (int n = 0; n < grantResults.length; n++) {
                if (grantResults[n] == PackageManager.PERMISSION_DENIED) {
                    rejectedPermissions.add(permissions[n]);
                    isAllPermissionsGranted &= false;
                } else {
                    permittedPermissions.add(permissions[n]);
                    isAllPermissionsGranted &= true;
                }
            }

            PermissionRequester.PermissionsCallback multiCallback = multiPermissionCallbacks.remove(requestCode);
            // Both maps are checked for the code; a single-permission callback gets true only when
            // every result was granted, and a multi callback always gets both lists, possibly
            // empty.
            PermissionRequester.PermissionGrantCallback singleCallback = singlePermissionCallbacks.remove(requestCode);

            if (singleCallback != null) {
                singleCallback.onResult(isAllPermissionsGranted);
            }

            if (multiCallback != null) {
                multiCallback.onGranted(permittedPermissions);
                multiCallback.onDenied(rejectedPermissions);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeTaskPending) {
            resumeTaskPending = false;
            onResumeTask.run();
        }
    }
}
