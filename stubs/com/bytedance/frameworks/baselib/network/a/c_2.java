// Stand-in for the TTNet base library's connection-quality sampler (outside SDK, not served): counts
// the bytes seen between start and stop and the time taken.
package com.bytedance.frameworks.baselib.network.a;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private int samplers;
    private long startTime;
    private long lastDuration;

    /** getInstance() */
    public static c_2 JC() {
        return INSTANCE;
    }

    public synchronized void startSampling() {
        if (samplers++ == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public synchronized void stopSampling() {
        if (samplers > 0 && --samplers == 0) {
            lastDuration = System.currentTimeMillis() - startTime;
        }
    }

    public synchronized long getLastSampleDuration() {
        return lastDuration;
    }
}
