package com.lm.components.network.ttnet.core.model.header.cache;

/**
 * A cache-related response header (ETag, Last-Modified, Cache-Control) reported to the caller.
 */
public class CacheHeader {
    private final String name;
    private final String value;

    public CacheHeader(String name, String value) {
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
