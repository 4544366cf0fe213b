// Stand-in for the media SDK's TimeSpeedModel (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.model;

public class TimeSpeedModel {
    private final long duration;
    private final double speed;

    public TimeSpeedModel(long duration, double speed) {
        this.duration = duration;
        this.speed = speed;
    }

    public long getDuration() { return duration; }

    public double getSpeed() { return speed; }

    /** Real time of the segments: each duration divided by its speed. */
    public static long calculateRealTime(java.util.List<TimeSpeedModel> models) {
        long total = 0;
        if (models == null) return 0;
        for (TimeSpeedModel m : models) total += (long) (m.duration / m.speed);
        return total;
    }
}

