package com.lantavo.dalvitra.modules.daemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialization and bind services management
 */
public final class DaemonManager {
    /**
     * Set by {@link #initialize}, which must run before any start or bind.
     */
    static boolean enabled;
    static Context appContext;
    /**
     * Bounded services list
     */
    static final Map<Class<? extends Service>, ServiceConnection> connections = new HashMap<>();
    static Class<? extends Object> serviceClass;
    private static ServiceConnectionListener listener;
    /**
     * The default listening interval 360 * 1000L
     */
    private static int checkInterval = 360000;

    /**
     * Set up the daemon before starting and binding services.
     *
     * @param context       The caller's context; its application context is kept.
     * @param serviceClass  The worker service class that is restarted and rebound.
     * @param checkInterval The listening interval in ms, or null for the default.
     * @param listener      Told when a service is connected, or null.
     */
    public static void initialize(@NonNull Context context, @NonNull Class<? extends Service> serviceClass,
                                  @Nullable Integer checkInterval, @Nullable ServiceConnectionListener listener) {
        appContext = context.getApplicationContext();
        DaemonManager.serviceClass = serviceClass;
        if (checkInterval != null) {
            DaemonManager.checkInterval = checkInterval;
        }
        DaemonManager.listener = listener;
        enabled = true;
    }

    /**
     * @param intent the {@link Intent} contains the information of the intent service
     */
    static void startServiceIfEnabled(Intent intent) {
        if (!enabled) {
            return;
        }
        // Exceptions from startService are dropped, so binding is still attempted.
        try {
            appContext.startService(intent);
        } catch (Exception e) {
            // start failures are ignored
        }
    }

    /**
     * Start the services, and bind services.
     *
     * @param serviceClass The service class
     */
    public static void startAndBind(@NonNull final Class<? extends Service> serviceClass) {
        bindServiceWithExtras(serviceClass, null);
    }

    /**
     * Start the services, and bind services.
     *
     * @param serviceClass The service class.
     * @param bundle       The information of bundle.
     */
    public static void bindServiceWithExtras(@NonNull final Class<? extends Service> serviceClass, final Bundle bundle) {
        if (!enabled) {
            return;
        }

        final Intent intent = new Intent(appContext, serviceClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startServiceIfEnabled(intent);
        // An entry appears only after onServiceConnected. A second call before the connection
        // arrives binds again.
        if (connections.get(serviceClass) != null) {
            return;
        }
        appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                // A dead binding is treated like a disconnect, so the service is restarted and
                // rebound.
                onServiceDisconnected(name);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connections.put(serviceClass, this);
                if (listener != null) {
                    listener.onServiceConnected(name, service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The entry is removed first so a later startAndBind is not skipped while
                // rebinding.
                connections.remove(serviceClass);
                startServiceIfEnabled(intent);
                // Checked after the restart attempt. When disabled, no rebind happens, and
                // startServiceIfEnabled itself is a no-op.
                if (!enabled) {
                    return;
                }
                appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    static int getCheckInterval() {
        // Never below three minutes. The default 360000 is returned as is, and anything under
        // 180000 becomes 180000.
        return Math.max(checkInterval, 3 * 60 * 1000);
    }

    public interface ServiceConnectionListener {
        void onServiceConnected(ComponentName name, IBinder service);
    }
}
