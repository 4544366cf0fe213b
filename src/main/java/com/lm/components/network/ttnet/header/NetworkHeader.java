package com.lm.components.network.ttnet.header;

/**
 * One request header (name and value) handed to the network service.
 */
public class NetworkHeader {
    private final String name;
    private final String value;

    public NetworkHeader(String name, String value) {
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
