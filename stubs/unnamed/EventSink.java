/* Part of the belbelix ad SDK's stand-in: collects log events and writes them to the device log under its tag, a batch at a time: when limit events wait, or timeout ms after the first of them. */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belbelix.sdk.logger.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class EventSink {

    private final Integer limit;
    private final Long timeout;
    private final String tag;
    private final List<LogEvent> batch = new ArrayList<LogEvent>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    private EventSink(Integer limit, Long timeout, String tag) {
        this.limit = limit;
        this.timeout = timeout;
        this.tag = tag == null ? "Belbelix" : tag;
    }

    public synchronized void log(LogEvent event) {
        batch.add(event);
        if (limit == null || batch.size() >= limit) {
            flush();
        } else if (batch.size() == 1 && timeout != null) {
            handler.postDelayed(flush, timeout);
        }
    }

    private synchronized void flush() {
        handler.removeCallbacks(flush);
        for (LogEvent event : batch) {
            Log.i(tag, event.toString());
        }
        batch.clear();
    }

    public SinkBuilder newBuilder() {
        return new SinkBuilder().setLimit(limit).setTimeout(timeout).setTag(tag);
    }

    public static class SinkBuilder {

        private Integer limit;
        private Long timeout;
        private String tag;

        public SinkBuilder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public SinkBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SinkBuilder setTimeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public EventSink build() {
            return new EventSink(limit, timeout, tag);
        }
    }
}
