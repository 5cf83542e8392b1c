/* Part of the belbelix ad SDK's stand-in: hands a job to the system's job scheduler. */
package com.belbelix.sdk.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

public final class JobServiceScheduler {

    private JobServiceScheduler() {
    }

    public static void scheduleJob(Context context, JobInfo.Builder builder) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }
}
