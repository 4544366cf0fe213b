/*
 * Holds sent and received byte counts split by foreground/background and Wi-Fi/mobile, along with
 * total and session fields set by callers. toEntityList turns the eight split counters into
 * TrafficLog rows for storage or reporting. The totals and session id are separate fields: nothing
 * here derives the totals from the eight counters, and the session id is not copied into the rows.
 */
package com.bytedance.apm.model;

import java.util.ArrayList;
import java.util.List;

public class TrafficSnapshot {
    private long frontWifiSendBytes;
    private long frontWifiRecBytes;
    private long frontMobileSendBytes;
    private long frontMobileRecBytes;
    private long backWifiSendBytes;
    private long backWifiRecBytes;
    private long backMobileSendBytes;
    private long backMobileRecBytes;
    public long frontTotalBytes;
    public long backTotalBytes;
    public long sessionId;

    /**
     * Adds one row per counter above zero, so zero or negative counts are skipped and an empty
     * snapshot gives an empty list. Rows follow a fixed order (foreground before background,
     * mobile before Wi-Fi, received before sent) and share one timestamp. For example,
     * frontWifiSendBytes 500 and backMobileRecBytes 200 give [(500, front 1, net 1, send 1), (200,
     * front 0, net 0, send 0)]. Rows use the five-argument constructor, so their session id is 0.
     */
    public List<TrafficLog> toEntityList() {
        List<TrafficLog> entities = new ArrayList<>();
        long time = System.currentTimeMillis();
        if (frontMobileRecBytes > 0) {
            entities.add(new TrafficLog(frontMobileRecBytes, 1, 0, 0, time));
        }
        if (frontMobileSendBytes > 0) {
            entities.add(new TrafficLog(frontMobileSendBytes, 1, 0, 1, time));
        }
        if (frontWifiRecBytes > 0) {
            entities.add(new TrafficLog(frontWifiRecBytes, 1, 1, 0, time));
        }
        if (frontWifiSendBytes > 0) {
            entities.add(new TrafficLog(frontWifiSendBytes, 1, 1, 1, time));
        }
        if (backMobileRecBytes > 0) {
            entities.add(new TrafficLog(backMobileRecBytes, 0, 0, 0, time));
        }
        if (backMobileSendBytes > 0) {
            entities.add(new TrafficLog(backMobileSendBytes, 0, 0, 1, time));
        }
        if (backWifiRecBytes > 0) {
            entities.add(new TrafficLog(backWifiRecBytes, 0, 1, 0, time));
        }
        if (backWifiSendBytes > 0) {
            entities.add(new TrafficLog(backWifiSendBytes, 0, 1, 1, time));
        }
        return entities;
    }

    /**
     * Only stores the id; toEntityList does not read it.
     */
    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getFrontWifiSendBytes() {
        return frontWifiSendBytes;
    }

    public void setFrontWifiSendBytes(long frontWifiSendBytes) {
        this.frontWifiSendBytes = frontWifiSendBytes;
    }

    public long getFrontWifiRecBytes() {
        return frontWifiRecBytes;
    }

    public void setFrontWifiRecBytes(long frontWifiRecBytes) {
        this.frontWifiRecBytes = frontWifiRecBytes;
    }

    public long getFrontMobileSendBytes() {
        return frontMobileSendBytes;
    }

    public void setFrontMobileSendBytes(long frontMobileSendBytes) {
        this.frontMobileSendBytes = frontMobileSendBytes;
    }

    public long getFrontMobileRecBytes() {
        return frontMobileRecBytes;
    }

    public void setFrontMobileRecBytes(long frontMobileRecBytes) {
        this.frontMobileRecBytes = frontMobileRecBytes;
    }

    public long getBackWifiRecBytes() {
        return backWifiRecBytes;
    }

    public void setBackWifiRecBytes(long backWifiRecBytes) {
        this.backWifiRecBytes = backWifiRecBytes;
    }

    public long getBackWifiSendBytes() {
        return backWifiSendBytes;
    }

    public void setBackWifiSendBytes(long backWifiSendBytes) {
        this.backWifiSendBytes = backWifiSendBytes;
    }

    public long getBackMobileSendBytes() {
        return backMobileSendBytes;
    }

    public void setBackMobileSendBytes(long backMobileSendBytes) {
        this.backMobileSendBytes = backMobileSendBytes;
    }

    public long getBackMobileRecBytes() {
        return backMobileRecBytes;
    }

    public void setBackMobileRecBytes(long backMobileRecBytes) {
        this.backMobileRecBytes = backMobileRecBytes;
    }

    /**
     * Holds whatever the caller set; it is not computed from the per-network counters.
     */
    public long getFrontTotalBytes() {
        return frontTotalBytes;
    }

    public void setFrontTotalBytes(long frontTotalBytes) {
        this.frontTotalBytes = frontTotalBytes;
    }

    /**
     * Like frontTotalBytes, set only by the caller.
     */
    public long getBackTotalBytes() {
        return backTotalBytes;
    }

    public void setBackTotalBytes(long backTotalBytes) {
        this.backTotalBytes = backTotalBytes;
    }

    @Override
    public String toString() {
        return "TrafficEntity{" +
                "frontWifiSendBytes=" + frontWifiSendBytes +
                ", frontWifiRecBytes=" + frontWifiRecBytes +
                ", frontMobileSendBytes=" + frontMobileSendBytes +
                ", frontMobileRecBytes=" + frontMobileRecBytes +
                ", backWifiSendBytes=" + backWifiSendBytes +
                ", backWifiRecBytes=" + backWifiRecBytes +
                ", backMobileSendBytes=" + backMobileSendBytes +
                ", backMobileRecBytes=" + backMobileRecBytes +
                ", frontTotalBytes=" + frontTotalBytes +
                ", backTotalBytes=" + backTotalBytes +
                "=" + sessionId +
                '}';
    }
}
