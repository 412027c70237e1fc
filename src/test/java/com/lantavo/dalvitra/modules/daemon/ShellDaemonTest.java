/*
 * Drives the daemon through the static state kept in DaemonManager. A plain wake-up before
 * initialize starts nothing, and an auto-start wake-up after it starts WatchDogService. Running
 * that service leaves a periodic job for JobSchedulerService, and a wake-up with the cancel action
 * empties the scheduler.
 */
package com.lantavo.dalvitra.modules.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keep-alive daemon. Before its set-up a wake-up does nothing; once set up, a wake-up starts
 * the worker (here the watchdog), which has the job scheduler run the keep-alive job until the
 * cancel action stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellDaemonTest {

    /**
     * DaemonManager's fields are static and outlive this test, so they go back to their unset
     * values (disabled, no context, no service class, no connections) for whatever runs next.
     */
    @After
    public void asShipped() {
        DaemonManager.enabled = false;
        DaemonManager.appContext = null;
        DaemonManager.serviceClass = null;
        DaemonManager.connections.clear();
    }

    @Test
    public void aWakeUpKeepsTheWatchdogAndItsJobRunningUntilCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        new WakeUpReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        DaemonManager.initialize(app, WatchDogService.class, null, null);
        new WakeUpReceiver.WakeUpAutoStartReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WatchDogService.class.getName(), started.getComponent().getClassName());

        // Robolectric runs create and startCommand (flags 0, start id 1) with the very intent the
        // receiver started; that run is what schedules the job.
        Robolectric.buildService(WatchDogService.class, started).create().startCommand(0, 1);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) expects at least one pending job; an empty list would throw here instead of
        // failing an assertion.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        // The plain WakeUpReceiver, given the cancel action, removes every pending job.
        new WakeUpReceiver().onReceive(app, new Intent("com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB"));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
