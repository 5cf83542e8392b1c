/*
 * Fires a single GET request at a tracking URL on a background AsyncTask and returns at once. The
 * task is a local object, so the caller never sees the response or any failure.
 */
package com.elrilor.view.plugplay.networking.tracking;

import android.os.AsyncTask;
import android.os.Build;

import com.elrilor.view.plugplay.networking.BaseNetworkTask;
import com.elrilor.view.plugplay.sdk.OXSettings;

/**
 * Sends fire-and-forget GET requests.
 *
 */
public class OpenXServerConnection {

    
    public static void fireAndForget(String resourceURL) {                            
        BaseNetworkTask task = new BaseNetworkTask(null);        
        BaseNetworkTask.GetUrlParams params = new BaseNetworkTask.GetUrlParams();
        // Concatenating with "" turns a null argument into the text "null" rather than leaving the
        // field null.
        params.url = "" + resourceURL;
        params.requestType = "GET"; 
        params.userAgent = OXSettings.userAgent; 
        params.name = "recordevents"; 
        // From API 11, plain execute runs tasks one at a time on a single thread, so the thread
        // pool executor is named to let these requests run in parallel. Below 11, execute already
        // uses a pool.
        if (Build.VERSION.SDK_INT >= 11){            
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);            
        } else {
            task.execute(params);
        }

    }
}
