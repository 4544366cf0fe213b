/*
 * Fixed intervals: 20 * 60 * 1000L = 1,200,000 ms, and a 150 ms sample delay.
 */
package com.bytedance.apm.constant;

public interface IntervalConstants {

    long DEFAULT_CONFIG_INTERVAL_MILLIS = 20 * 60 * 1000L;
    long DEFAULT_SAMPLE_DELAY_MILLIS = 150L;
}
