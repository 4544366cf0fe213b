package com.lm.components.network.ttnet.header.option;

/**
 * An extra header sent with a file download.
 */
public class ExtraHeader {
    private final String name;
    private final String value;

    public ExtraHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
