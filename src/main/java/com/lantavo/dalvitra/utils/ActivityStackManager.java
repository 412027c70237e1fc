/*
 * Tracks the app's Activities through lifecycle callbacks that init registers on the Application.
 * It keeps a map from a per-instance key to each live Activity, the key of the Activity last
 * created, started or resumed, and paired counters. Started minus stopped counts decide whether
 * the app is visible, and resumed minus paused counts decide whether an Activity is in front.
 * Other code reads this state through the static instance once init has run.
 */
package com.lantavo.dalvitra.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 活动堆栈管理者
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only by init and null until then, so callers of getInstance must check for null the way
     * isAppResumed does.
     */
    private static ActivityStackManager instance;
    /**
     * Listeners per Activity; notifyDestroyed runs an Activity's list and then drops it when that
     * Activity is destroyed.
     */
    final Map<Activity, List<DestroyListener>> destroyListeners = new HashMap<>();
    /**
     * The counters only ever grow and state is read from their differences, so a start and a stop
     * cancel out without any reset.
     */
    private int resumedCount;
    private int pausedCount;
    private int startedCount;
    private int stoppedCount;
    private boolean visible;
    private String currentActivityName;
    /**
     * Key of the Activity last created, started or resumed; it is cleared when that Activity is
     * destroyed, and getCurrentActivity then returns null.
     */
    private String currentActivityKey;
    private HashMap<String, Activity> activities = new HashMap<>();
    private VisibilityListener visibilityListener;

    private ActivityStackManager(Application application) {
        this(application, null);
    }

    private ActivityStackManager(Application application, VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        // Callbacks only report events after registration, so Activities created before init are
        // not in the map.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Joins the class name and the hex hashCode, e.g. a hashCode of 255 gives the suffix "ff", so
     * two instances of one class get different keys unless their hashCodes match.
     */
    private static String generateKey(Object obj) {
        return obj.getClass().getName() + Integer.toHexString(obj.hashCode());
    }

    /**
     * Matches by reference, runs each listener of the matching entry, then removes the entry
     * through the iterator so the map is not changed behind the loop.
     */
    private void notifyDestroyed(Activity activity) {
        Iterator<Map.Entry<Activity, List<DestroyListener>>> iterator = destroyListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, List<DestroyListener>> entry = iterator.next();
            if (entry.getKey() == activity) {
                Iterator<DestroyListener> listenerIterator = entry.getValue().iterator();
                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onActivityDestroyed(activity);
                }
                iterator.remove();
            }
        }
    }

    public static void init(Application application) {
        instance = new ActivityStackManager(application);
    }

    /**
     * Logs and notifies only when visibility flips: starting A gives 1>0 and becomes visible,
     * starting B and then stopping A gives 2>1 with no change, and stopping B gives 2>2 and turns
     * invisible.
     */
    private void updateVisibility() {
        boolean anyStarted = startedCount > stoppedCount;
        if (visible != anyStarted) {
            visible = anyStarted;
            LogUtil.logWarn("ActivityStackManager", "application is in visible: " + anyStarted);
            if (getVisibilityListener() != null) {
                getVisibilityListener().onVisibilityChanged(anyStarted);
            }
        }
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * @return 当前app是否可见
     */
    public static boolean isAppResumed() {
        return getInstance() != null && getInstance().hasResumedActivity();
    }

    public void finishAllActivities() {
        finishActivitiesExcept(null);
    }

    /**
     * 关闭所有存活的 Activity, 除了指定的 Activity
     *
     * @param cls 指定的 Activity
     */
    public void finishActivitiesExcept(Class<? extends Activity> cls) {
        Set<String> keySet = activities.keySet();
        // The keys are copied first, because removing from the map while looping over its key set
        // would throw ConcurrentModificationException.
        String[] keys = keySet.toArray(new String[0]);
        for (String key : keys) {
            Activity activity = activities.get(key);
            // With cls null, as from finishAllActivities, the class test never matches, so every
            // Activity not already finishing is finished.
            if (activity != null && !activity.isFinishing() && activity.getClass() != cls) {
                LogUtil.logWarn("ActivityStackManager", "finish alive activity : " + activity.getClass().getSimpleName());
                activity.finish();
                activities.remove(key);
            }
        }
    }

    /**
     * 当前已存在的页面对象
     */
    public HashMap<String, Activity> getActivities() {
        // Returns the same map that the callbacks change, not a copy.
        return activities;
    }

    public VisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    /**
     * 当前页面
     */
    public Activity getCurrentActivity() {
        return activities.get(currentActivityKey);
    }

    public boolean hasResumedActivity() {
        return resumedCount > pausedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A new Activity becomes current at once, before it is started or resumed.
        currentActivityKey = generateKey(activity);
        activities.put(generateKey(activity), activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The map entry is dropped before the listeners run, so they no longer find this Activity
        // through getActivities.
        activities.remove(generateKey(activity));
        if (generateKey(activity).equals(currentActivityKey)) {
            currentActivityKey = null;
        }
        notifyDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        currentActivityKey = generateKey(activity);
        currentActivityName = activity.getClass().getSimpleName();
        LogUtil.logWarn("ActivityStackManager", "Current activity name is " + currentActivityName);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivityKey = generateKey(activity);
        startedCount++;
        updateVisibility();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        updateVisibility();
    }

    public interface DestroyListener {
        void onActivityDestroyed(Activity activity);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
