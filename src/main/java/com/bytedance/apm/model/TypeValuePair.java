package com.bytedance.apm.model;

/**
 * Pairs a type string with a value string.
 */
public class TypeValuePair {
    public String type;
    public String value;

    public TypeValuePair(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
