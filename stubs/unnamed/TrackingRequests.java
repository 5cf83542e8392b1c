/* Part of the belbelix ad SDK's stand-in: pings tracking URLs. */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TrackingRequests {

    /** GETs each URL off the calling thread; failures are logged. */
    public static void send(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<String>(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    try (InputStream in = UrlStreams.openStream2(url)) {
                        in.read();
                    } catch (Exception e) {
                        com.belbelix.sdk.logger.Logger.warn("Tracking ping failed: " + url);
                    }
                }
            }
        }, "belbelix-tracking").start();
    }
}
