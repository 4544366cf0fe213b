// Stand-in for the APM SDK's entity TrafficSnapshot (outside SDK, not served): cumulative
// foreground and background bytes.
package com.bytedance.apm.entity;

public class TrafficSnapshot {
    private final long foregroundTraffic;
    private final long backgroundTraffic;

    public TrafficSnapshot(long foregroundTraffic, long backgroundTraffic) {
        this.foregroundTraffic = foregroundTraffic;
        this.backgroundTraffic = backgroundTraffic;
    }

    public long getForegroundTraffic() {
        return foregroundTraffic;
    }

    public long getBackgroundTraffic() {
        return backgroundTraffic;
    }
}
