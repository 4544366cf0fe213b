// Stand-in for the APM SDK's FPS entry (garbled name a_2; outside SDK, not served): scene FPS
// tracking through the first-commit FpsMonitor.
package com.bytedance.c.a.a;

import com.bytedance.fps.monitor.FpsMonitor;

public class a_2 {
    public static void start(String scene) {
        FpsMonitor.start(scene);
    }

    public static void stop() {
        FpsMonitor.stop();
    }
}
