package com.bytedance.apm.model;

/**
 * Running statistics for one timestamp; count starts at 1, so a new summary already stands for one
 * sample.
 */
public class StatSummary {
    public long timestamp;
    public double minValue;
    public double maxValue;
    public long count;
    public double sum;

    public StatSummary(long timestamp, double minValue, double maxValue, double sum) {
        this.timestamp = timestamp;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.count = 1;
        this.sum = sum;
    }
}
