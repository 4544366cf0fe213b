/*
 * Bundles a metric's type, trace code, key, float value and sampling flag, each set directly by
 * the constructor.
 */
package com.bytedance.apm.model;

public class MetricEntry {
    public String type;
    public String traceCode;
    public String key;
    public float value;
    public boolean isSampled;

    public MetricEntry(String type, String traceCode, String key, float value, boolean isSampled) {
        this.type = type;
        this.traceCode = traceCode;
        this.key = key;
        this.value = value;
        this.isSampled = isSampled;
    }
}
