/*
 * No-op Monitor: every method ignores its arguments and returns at once, so callers can record
 * tags, timings, samples and errors with no effect. A single instance is created lazily and handed
 * out through getInstance().
 */
package com.garreza.sweet.debug;

import android.support.annotation.NonNull;

/**
 * <p>空实现的性能监控者.
 */
public class PerfTracker implements Monitor {
    private PerfTracker(){}

    /**
     * Returns the one instance typed as Monitor; the holder class, and so the instance, is created
     * on the first call.
     */
    public static Monitor getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final PerfTracker INSTANCE = new PerfTracker();
    }


    @Override
    public void init(MonitorConfig config) {

    }

    @Override
    public void start() {

    }

    @Override
    public void recordTag(@NonNull String name, @NonNull String target) {

    }

    @Override
    public void recordTiming(long duration) {

    }

    @Override
    public void recordSample(long value, boolean isFirst) {

    }

    @Override
    public void markStart(@NonNull String tag) {

    }

    @Override
    public void markEnd(@NonNull String tag) {

    }

    @Override
    public void recordError(@NonNull String tag) {

    }

    @Override
    public void recordEvent(@NonNull String tag) {

    }
}
