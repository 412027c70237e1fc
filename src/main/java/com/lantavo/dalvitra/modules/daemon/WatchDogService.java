package com.lantavo.dalvitra.modules.daemon;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the daemon's worker alive: while started it has {@link JobSchedulerService} run every
 * {@link DaemonManager#getCheckInterval()} ms, which restarts and rebinds the worker.
 * {@link #cancelJobAlarmSub()} (the receiver's CANCEL_JOB_ALARM_SUB action) stops that.
 */
public class WatchDogService extends Service {

    private static final int JOB_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!DaemonManager.enabled) {
            return START_NOT_STICKY;
        }
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(DaemonManager.getCheckInterval())
                .build();
        scheduler.schedule(job);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancels the periodic job; does nothing before the daemon is set up.
     */
    public static void cancelJobAlarmSub() {
        if (DaemonManager.appContext == null) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) DaemonManager.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }
}
