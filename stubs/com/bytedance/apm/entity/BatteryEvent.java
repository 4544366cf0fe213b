// Stand-in for the APM SDK's BatteryEvent (outside SDK, not served): one battery monitor record,
// either a start/end state change or a sampled value, tagged with the process it came from.
package com.bytedance.apm.entity;

public class BatteryEvent {
    private static final String PROCESS_SOURCE = android.os.Process.myPid() + "@" + System.currentTimeMillis();

    public final String type;
    public final long time;
    private final boolean foreground;
    private final boolean start;
    private final long value;
    private final String source;

    /** A state change: isStart true when the monitored resource becomes held. */
    public BatteryEvent(boolean foreground, long time, String type, boolean isStart) {
        this(foreground, time, type, isStart, -1L, PROCESS_SOURCE);
    }

    /** A sampled value (CPU time, traffic bytes). */
    public BatteryEvent(boolean foreground, long time, String type, long value) {
        this(foreground, time, type, false, value, PROCESS_SOURCE);
    }

    public BatteryEvent(boolean foreground, long time, String type, boolean isStart, long value, String source) {
        this.foreground = foreground;
        this.time = time;
        this.type = type;
        this.start = isStart;
        this.value = value;
        this.source = source;
    }

    public String getSource() { return source; }
    public boolean isForeground() { return foreground; }
    public boolean isBackground() { return !foreground; }
    public boolean isStart() { return start && value < 0; }
    public boolean isEnd() { return !start && value < 0; }
    public long getValue() { return value; }
}
