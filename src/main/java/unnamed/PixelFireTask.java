/*
 * Requests a tracking URL with HttpURLConnection's default GET and logs the outcome through the
 * player's logger; any exception while opening or reading is logged with the URL, and the
 * connection is disconnected afterwards.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

final class PixelFireTask implements Runnable {
    private VideoPlayer tracker;
    private String url;

    PixelFireTask(VideoPlayer video, String str) {
        this.tracker = video;
        this.url = str;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            int code = connection.getResponseCode();
            // Only 2xx and 3xx codes log success; any other code, such as 404, ends with no log
            // line.
            if (code >= 200 && code < 400) {
                tracker.logger.log((new StringBuilder()).append("Successfully fired pixel to ").append(this.url).toString());
            }
        } catch (Exception exception) {
            tracker.logger.log((new StringBuilder()).append("Pixel firing failed ").append((new StringBuilder()).append("(url: ").append(this.url).append(")").toString()).toString());
            tracker.logger.logException(exception);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
