package unnamed;

import org.json.JSONObject;

import com.obrorio.android.configuration.c;

/**
 * Stand-in (obrorio SDK): how a download is retried. The two setter sets the SDK uses name the
 * same settings: factor = backoff factor, delay = max backoff, retries = max retries.
 */
public final class DownloadConfig extends c {
    public DownloadConfig(ConfigJson node) {
        super(node);
    }

    @Override
    public JSONObject a() {
        return toJson();
    }

    public JSONObject toJson() {
        return a_4.toJson();
    }

    public DownloadConfig copy() {
        return new DownloadConfig(new JsonConfig().fromString(a_4.serialize()));
    }

    public void copyFrom(DownloadConfig other) {
        for (Object key : other.a_4.keys()) a_4.putObject((String) key, other.a_4.getObject((String) key, null));
    }

    /** The asset asks for the shared config in place of its own. */
    public boolean useAlternative() {
        return a_4.getBoolean("use_alternative", false);
    }

    public void setBackoffFactor(Double factor) {
        a_4.putDouble("backoff_factor", factor);
    }

    public void setFactor(double factor) {
        setBackoffFactor(factor);
    }

    public void setMaxBackoff(double seconds) {
        a_4.putDouble("max_backoff", seconds);
    }

    public void setDelay(double seconds) {
        setMaxBackoff(seconds);
    }

    public void setMaxRetries(int retries) {
        a_4.putInt("max_retries", retries);
    }

    public void setRetries(int retries) {
        setMaxRetries(retries);
    }

    public void setTimeout(int seconds) {
        a_4.putInt("timeout", seconds);
    }

    public void setRetryDelay(int seconds) {
        a_4.putInt("retry_delay", seconds);
    }

    /** The most bytes to fetch; -1 for no limit. */
    public void setLimit(int bytes) {
        a_4.putInt("limit", bytes);
    }
}
