package unnamed;

import android.support.annotation.NonNull;

import com.belbelix.sdk.logger.LogEvent;

/**
 * Interface for injecting additional meta data to {@link LogEvent}.
 */
public interface LogMetaInjector {

    /**
     * Injects meta data to {@param logEvent}.
     *
     * @param logEvent to inject meta data to.
     */
    void injectMeta(@NonNull LogEvent logEvent);
}
