/* Part of the belbelix ad SDK's stand-in: runs a queued request in a service (before Android 8; the job service after), once. */
package com.belbelix.sdk;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CallbackService extends IntentService {

    static final String EXTRA_REQUEST = "request";
    /** The requests handed over, by id: they stay in this process, so only their id travels. */
    private static final Map<Integer, Request> PENDING = new ConcurrentHashMap<Integer, Request>();
    private static final AtomicInteger IDS = new AtomicInteger();

    public CallbackService() {
        super("CallbackService");
    }

    public static boolean checkIfServiceAvailable(Context context) throws InvalidConfigurationException {
        return isDeclared(context, CallbackService.class);
    }

    public static Intent buildIntent(Context context, Request request) {
        return new Intent(context, CallbackService.class).putExtra(EXTRA_REQUEST, queue(request));
    }

    static boolean isDeclared(Context context, Class<?> service) throws InvalidConfigurationException {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            throw new InvalidConfigurationException(service.getName() + " is not declared in the manifest");
        }
    }

    static int queue(Request request) {
        int id = IDS.incrementAndGet();
        PENDING.put(id, request);
        return id;
    }

    /** Runs the request; false when it failed and is kept for another try. */
    static boolean run(Context context, int id) {
        Request request = PENDING.get(id);
        if (request == null) {
            return true;
        }
        try {
            request.execute(context, new HttpClient());
            PENDING.remove(id);
            return true;
        } catch (IOException e) {
            request.numFailures++;
            Logger.warn("Callback request failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_REQUEST, -1);
        run(this, id);
        PENDING.remove(id);
    }
}
