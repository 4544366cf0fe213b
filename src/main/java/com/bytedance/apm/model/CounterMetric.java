/*
 * Holds one counter sample: key, type, repeat count, value and timestamp, plus a trace code and
 * sampling flag that the constructor leaves null and false.
 */
package com.bytedance.apm.model;

public class CounterMetric {

    public String key;
    public String type;
    public int times;
    public float value;
    public long timestamp;
    public boolean isSampled;
    public String traceCode;

    public CounterMetric(String key, String type, int times, float value, long timestamp) {
        this.key = key;
        this.type = type;
        this.times = times;
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * Returns this, so the trace code can be chained onto the constructor call.
     */
    public CounterMetric withTraceCode(String traceCode) {
        this.traceCode = traceCode;
        return this;
    }
}
