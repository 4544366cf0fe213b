package com.bytedance.apm.model;

/**
 * A TrafficLog that also keeps an end time; the start time is the base class's time.
 */
public class TimedTrafficLog extends TrafficLog {

    private long endTime;

    public TimedTrafficLog(long value, int front, int netType, int send, long startTime, long endTime, long sid) {
        super(value, front, netType, send, startTime, sid);
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return getTime();
    }
}
