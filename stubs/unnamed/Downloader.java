package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in (obrorio SDK): fetches one URL on its own thread once the given seconds have passed,
 * retrying with growing pauses as its DownloadConfig says, and hands the body (null after the
 * last failure) to its listener.
 */
public class Downloader {
    public interface Listener {
        boolean onDownloaded(String key, InputStream data);
    }

    private final ConfigJson config;
    private Listener listener;
    private volatile boolean cancelled;

    public Downloader(DownloadConfig config) {
        this.config = (config == null ? new DownloadConfig(null) : config).a_4;
    }

    public void setPartialsDir(File dir) {
        // the body is kept in memory; no partial files are written
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void download(final String key, final String url, final double secondsLeft) {
        new Thread("download " + key) {
            @Override
            public void run() {
                InputStream body = null;
                try {
                    pause(secondsLeft);
                    double wait = config.getInt("retry_delay", 1);
                    int retries = config.getInt("max_retries", 2);
                    for (int attempt = 0; body == null && !cancelled; attempt++) {
                        body = fetch(url);
                        if (body != null || retries >= 0 && attempt >= retries) break;
                        pause(wait);
                        wait = Math.min(wait * config.getDouble("backoff_factor", 2.0), config.getDouble("max_backoff", 60.0));
                    }
                } catch (InterruptedException ex) {
                    return;
                }
                if (!cancelled) listener.onDownloaded(key, body);
            }
        }.start();
    }

    private void pause(double seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + (long) (seconds * 1000); !cancelled && System.currentTimeMillis() < end; ) {
            Thread.sleep(Math.min(100, Math.max(1, end - System.currentTimeMillis())));
        }
    }

    private InputStream fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getInt("timeout", 30) * 1000);
            connection.setReadTimeout(config.getInt("timeout", 30) * 1000);
            if (connection.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception ex) {
            Logger2.getInstance().forObject(this).error(ex);
            return null;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void close() {
        listener = null;
    }
}
