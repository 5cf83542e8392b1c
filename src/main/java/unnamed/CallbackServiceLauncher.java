/*
 * Runs callback requests by platform level: from API 26 the request is packed into a job and
 * handed to the job scheduler, below it the request travels as an intent to a started service.
 * isAvailable applies the same split when checking that the matching service is usable.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.belbelix.sdk.CallbackJobService;
import com.belbelix.sdk.CallbackService;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.service.JobServiceScheduler;

public class CallbackServiceLauncher {

    public static boolean isAvailable(Context context) throws InvalidConfigurationException {
        return Build.VERSION.SDK_INT >= 26
                ? CallbackJobService.checkIfServiceAvailable(context)
                : CallbackService.checkIfServiceAvailable(context);
    }

    public static void schedule(Context context, Request request) {
        if (Build.VERSION.SDK_INT >= 26) {
            JobServiceScheduler.scheduleJob(context, CallbackJobService.getJobBuilder(context, request));
        } else {
            context.startService(CallbackService.buildIntent(context, request));
        }
    }
}
