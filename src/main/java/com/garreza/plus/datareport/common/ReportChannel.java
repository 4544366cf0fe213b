/*
 * Lists the channels PageReporter.getReporter can route to; TOUTIAO is the only one.
 */
package com.garreza.plus.datareport.common;

public enum ReportChannel {
    TOUTIAO
}
