/*
 * An error-reporting URL read from an Error element, with a way to call it. The parsing builder
 * must start on an Error START_TAG, takes the trimmed text as the URL, and ends on the END_TAG.
 * build() returns null for an empty element. fire() sends a request to the URL with the given
 * error code on a background thread.
 */
package unnamed;

import com.belbelix.sdk.vast.util.VASTLog;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Tracker {

    public final String url;

    Tracker(String url) {
        this.url = url;
    }

    public static class TrackerBuilder {
        private final String url;

        /**
         * Copies the URL so a built tracker can be rebuilt unchanged.
         */
        private TrackerBuilder(Tracker tracker) {
            this.url = tracker.url;
        }

        public TrackerBuilder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Error");
            this.url = XmlUtils.readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "Error");
        }

        public Tracker build() {
            return this.url == null ? null : new Tracker(this.url);
        }
    }

    public TrackerBuilder toBuilder() {
        return new TrackerBuilder(this);
    }

    /**
     * Returns at once; each call starts its own thread and reports no result to the caller.
     */
    public void fire(final int errorCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    // The error code is set on the tracking URL before it is expanded and opened;
                    // the response body is not read.
                    inputStream = UrlStreams.openStream2(TrackingUrl.of(url).setErrorCode(errorCode).expand());
                } catch (IOException e2) {
                    // Only I/O failures are caught and logged here.
                    VASTLog.d("Failed to hit tracking endpoint <" + url + ">");
                } finally {
                    // The stream is closed whenever one was opened, whether or not the request
                    // completed normally.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                        }
                    }
                }
            }
        }).start();
    }
}
