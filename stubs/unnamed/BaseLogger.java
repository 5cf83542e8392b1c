/* Part of the belbelix ad SDK's stand-in: a logger with a threshold level. */
package unnamed;

import com.belbelix.sdk.logger.b;

public abstract class BaseLogger {

    protected final b threshold;

    public BaseLogger(b threshold) {
        this.threshold = threshold;
    }

    public abstract void log(b level, String message, Throwable throwable, String... extraMeta);
}
