package com.bytedance.apm.model;

/**
 * One traffic amount with its flags. TrafficSnapshot sets front to 1 for foreground and 0 for
 * background, netType to 1 for Wi-Fi and 0 for mobile, and send to 1 for sent and 0 for received
 * bytes.
 */
public class TrafficLog {
    private long value;
    private int netType;
    private int send;
    private int front;
    private long time;
    private long sessionId;

    /**
     * sessionId stays 0 with this constructor.
     */
    public TrafficLog(long value, int front, int netType, int send, long time) {
        this.value = value;
        this.netType = netType;
        this.send = send;
        this.front = front;
        this.time = time;
    }

    public TrafficLog(long value, int front, int netType, int send, long time, long sessionId) {
        this.value = value;
        this.netType = netType;
        this.send = send;
        this.front = front;
        this.time = time;
        this.sessionId = sessionId;
    }

    public long getValue() {
        return value;
    }

    public int getNetType() {
        return netType;
    }

    public int getSend() {
        return send;
    }

    public int getFront() {
        return front;
    }

    public long getTime() {
        return time;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        // Prints the session id under the label "sid".
        return "TrafficLogEntity{" +
                "value=" + value +
                ", netType=" + netType +
                ", send=" + send +
                ", front=" + front +
                ", time=" + time +
                ", sid=" + sessionId +
                '}';
    }
}
