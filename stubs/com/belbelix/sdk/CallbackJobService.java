/* Part of the belbelix ad SDK's stand-in: runs a queued request in a job once a network is there; a failed one is rescheduled. */
package com.belbelix.sdk;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.Request;

public class CallbackJobService extends JobService {

    public static boolean checkIfServiceAvailable(Context context) throws InvalidConfigurationException {
        return CallbackService.isDeclared(context, CallbackJobService.class);
    }

    public static JobInfo.Builder getJobBuilder(Context context, Request request) {
        int id = CallbackService.queue(request);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(CallbackService.EXTRA_REQUEST, id);
        return new JobInfo.Builder(id, new ComponentName(context, CallbackJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                jobFinished(params, !CallbackService.run(CallbackJobService.this, params.getExtras().getInt(CallbackService.EXTRA_REQUEST)));
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
