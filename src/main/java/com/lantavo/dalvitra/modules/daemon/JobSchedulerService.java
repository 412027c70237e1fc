/*
 * Job callback that restarts and rebinds the service class set in DaemonManager.initialize, but
 * only when the daemon is enabled.
 */
package com.lantavo.dalvitra.modules.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!DaemonManager.enabled) {
            return false;
        }
        DaemonManager.startAndBind((Class) DaemonManager.serviceClass);
        // Returning false from onStartJob tells the system that no work continues after return, so
        // the job counts as finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
