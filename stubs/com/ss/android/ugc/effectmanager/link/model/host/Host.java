// Stand-in for the effect platform SDK's Host (outside SDK, not served): one effect server address; a plain value holder.
package com.ss.android.ugc.effectmanager.link.model.host;

public class Host {
    private final String host;
    private final String schema;

    public Host(String host) {
        this(host, "https");
    }

    public Host(String host, String schema) {
        this.host = host;
        this.schema = schema;
    }

    public String getHost() { return host; }

    public String getItemName() { return schema + "://" + host; }
}
