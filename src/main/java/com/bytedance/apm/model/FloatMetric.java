/*
 * Holds one float sample with key, type and timestamp; the constructor leaves traceCode null and
 * isSampled false.
 */
package com.bytedance.apm.model;

public class FloatMetric {

    public String key;
    public String type;
    public float value;
    public long timestamp;
    public boolean isSampled;
    public String traceCode;

    public FloatMetric(String key, String type, float value, long timestamp) {
        this.key = key;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FloatMetric withTraceCode(String traceCode) {
        this.traceCode = traceCode;
        return this;
    }
}
