package com.garreza.sweet.debug;

import android.support.annotation.NonNull;

/**
 * <p>性能监控者.
 */
public interface Monitor {
    /**
     * Performance monitor contract; tag and name arguments are non-null. PerfTracker is a no-op
     * implementation.
     */
    void init(MonitorConfig config);

    void start();

    void recordTag(@NonNull String name, @NonNull String target);

    void recordTiming(long duration);

    void recordSample(long value, boolean isFirst);

    void markStart(@NonNull String tag);

    void markEnd(@NonNull String tag);

    void recordError(@NonNull String tag);

    void recordEvent(@NonNull String tag);

    // The names some callers time their work by; they mark the start and end of the tag.

    default void startTrace(@NonNull String tag) {
        markStart(tag);
    }

    default void endTrace(@NonNull String tag) {
        markEnd(tag);
    }

    default void startTiming(@NonNull String tag) {
        markStart(tag);
    }

    default void endTiming(@NonNull String tag) {
        markEnd(tag);
    }
}
