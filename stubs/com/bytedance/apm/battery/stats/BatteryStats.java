// Stand-in for the APM SDK's BatteryStats (outside SDK, not served): the totals the monitors fill.
package com.bytedance.apm.battery.stats;

public class BatteryStats {
    private long foregroundAlarmCount, backgroundAlarmCount;
    private long foregroundCpuActiveTime, backgroundCpuActiveTime;
    private long foregroundLocationTime, backgroundLocationTime;
    private long foregroundWakeLockTime, backgroundWakeLockTime;
    private long foregroundTraffic, backgroundTraffic;

    public void setForegroundAlarmCount(long v) { foregroundAlarmCount = v; }
    public void setBackgroundAlarmCount(long v) { backgroundAlarmCount = v; }
    public void setForegroundCpuActiveTime(long v) { foregroundCpuActiveTime = v; }
    public void setBackgroundCpuActiveTime(long v) { backgroundCpuActiveTime = v; }
    public void setForegroundLocationTime(long v) { foregroundLocationTime = v; }
    public void setBackgroundLocationTime(long v) { backgroundLocationTime = v; }
    public void setForegroundWakeLockTime(long v) { foregroundWakeLockTime = v; }
    public void setBackgroundWakeLockTime(long v) { backgroundWakeLockTime = v; }
    public void setForegroundTraffic(long v) { foregroundTraffic = v; }
    public void setBackgroundTraffic(long v) { backgroundTraffic = v; }

    public long getForegroundAlarmCount() { return foregroundAlarmCount; }
    public long getBackgroundAlarmCount() { return backgroundAlarmCount; }
    public long getForegroundCpuActiveTime() { return foregroundCpuActiveTime; }
    public long getBackgroundCpuActiveTime() { return backgroundCpuActiveTime; }
    public long getForegroundLocationTime() { return foregroundLocationTime; }
    public long getBackgroundLocationTime() { return backgroundLocationTime; }
    public long getForegroundWakeLockTime() { return foregroundWakeLockTime; }
    public long getBackgroundWakeLockTime() { return backgroundWakeLockTime; }
    public long getForegroundTraffic() { return foregroundTraffic; }
    public long getBackgroundTraffic() { return backgroundTraffic; }
}
