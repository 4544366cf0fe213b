package com.bytedance.apm.model;

/**
 * Pairs a string value with the trace code it belongs to.
 */
public class TraceValue {
    public String value;
    public String traceCode;

    public TraceValue(String value, String traceCode) {
        this.value = value;
        this.traceCode = traceCode;
    }
}
