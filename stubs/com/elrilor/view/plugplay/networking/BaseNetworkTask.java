/* Stand-in for the elrilor ad SDK: one HTTP request on a background thread; its answer goes to the listener given. */
package com.elrilor.view.plugplay.networking;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseNetworkTask extends AsyncTask<BaseNetworkTask.GetUrlParams, Void, String> {
    public static class GetUrlParams {
        public String url, requestType, userAgent, name;
    }

    public interface Listener {
        void onResult(String body, Exception error);
    }

    private final Listener listener;
    private Exception error;

    public BaseNetworkTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(GetUrlParams... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0].url).openConnection();
            connection.setRequestMethod(params[0].requestType);
            if (params[0].userAgent != null) connection.setRequestProperty("User-Agent", params[0].userAgent);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception ex) {
            error = ex;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (listener != null) listener.onResult(body, error);
    }
}
