/*
 * Holds one exception report's type and JSON value string until it is uploaded.
 */
package com.bytedance.apm.exception;

public class ExceptionEntry {

    public String type;

    public String  value;

    public ExceptionEntry(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
