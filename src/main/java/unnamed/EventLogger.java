package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.belbelix.sdk.logger.LogEvent;
import com.belbelix.sdk.logger.b;

/**
 * {@link BaseLogger} for Events.
 */
public class EventLogger extends BaseLogger {

    /**
     * Optional. When null, events carry only the level, message, extra meta and throwable meta.
     */
    @Nullable
    private final LogMetaInjector metaInjector;

    @NonNull
    private final EventSink sink;

    /**
     * Package-private so tests can inject a sink. Other callers go through Builder.
     */
    @VisibleForTesting
    EventLogger(@NonNull b threshold,
                @Nullable LogMetaInjector metaInjector,
                @NonNull EventSink sink) {
        super(threshold);
        this.metaInjector = metaInjector;
        this.sink = sink;
    }


    @Override
    public void log(@NonNull b level,
                    @NonNull String message,
                    @Nullable Throwable throwable,
                    @Nullable String... extraMeta) {

        // Only levels whose ordinal is at or past the threshold's are logged. Reordering the level
        // constants therefore changes which events pass. Nothing reaches the sink below the
        // threshold.
        if (level.ordinal() >= threshold.ordinal()) {
            final LogEvent event = new LogEvent(level.toString(), message);
            if (metaInjector != null) {
                metaInjector.injectMeta(event);
            }
            // extraMeta is passed on unchanged, even when null or empty.
            event.addExtraMeta(extraMeta);
            event.addThrowableMeta(throwable);

            sink.log(event);
        }
    }

    /**
     * The builder starts from this logger's sink settings and injector only. The level is not
     * copied, so build() returns null until setLevel is called.
     */
    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Builder for {@link EventLogger}
     */
    public static class Builder {

        @Nullable
        private EventSink.SinkBuilder sinkBuilder;

        @Nullable
        private LogMetaInjector metaInjector;

        @Nullable
        private b level;

        @Nullable
        private Integer limit;

        @Nullable
        private Long timeout;

        @Nullable
        private String tag;

        public Builder() {
        }

        /**
         * Copies only the sink builder and the injector. Level, limit, timeout and tag start
         * unset.
         */
        public Builder(@NonNull EventLogger logger) {
            sinkBuilder = logger.sink.newBuilder();
            metaInjector = logger.metaInjector;
        }

        /**
         * Sets the threshold level of this logger
         *
         * @param level level
         * @return the Builder itself
         */
        @NonNull
        public EventLogger.Builder setLevel(@NonNull b level) {
            this.level = level;
            return this;
        }

        /**
         * Sets the limit of this logger
         *
         * @param limit limit
         * @return the Builder itself
         */
        @NonNull
        public EventLogger.Builder setLimit(@Nullable Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Sets the timeout of this logger
         *
         * @param timeout timeout
         * @return the Builder itself
         */
        @NonNull
        public EventLogger.Builder setTimeout(@Nullable Long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Sets the tag used to identify this logger
         *
         * @param tag tag
         * @return the Builder itself
         */
        @NonNull
        public EventLogger.Builder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public Builder setMetaInjector(@NonNull LogMetaInjector metaInjector) {
            this.metaInjector = metaInjector;
            return this;
        }

        /**
         * Creates the final {@link EventLogger} that has been built using the {@link Builder}
         *
         * @return the {@link EventLogger}
         */
        @Nullable
        public EventLogger build() {
            // No level means no logger, so callers must handle a null result.
            if (level == null) {
                return null;
            }

            // A fresh sink builder is used only when this Builder was not created from an existing
            // logger.
            if (sinkBuilder == null) {
                sinkBuilder = new EventSink.SinkBuilder();
            }

            // Limit, tag and timeout are applied on every build and are passed as is, even when
            // null.
            return new EventLogger(
                    level,
                    metaInjector,
                    sinkBuilder
                            .setLimit(limit)
                            .setTag(tag)
                            .setTimeout(timeout)
                            .build()
            );
        }
    }


}
