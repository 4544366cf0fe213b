package com.garreza.sweet.common.service.net;

import com.lm.components.network.ttnet.NetConfig;

/**
 * 网络配置登记: holds the NetConfig the app registers at start (app info for the common request
 * parameters, the executor for network work).
 */
public final class NetConfigRegistry {

    private static final NetConfigRegistry INSTANCE = new NetConfigRegistry();

    private volatile NetConfig config;

    private NetConfigRegistry() {
    }

    public static NetConfigRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers the app's config; a later call replaces it. */
    public void register(NetConfig config) {
        this.config = config;
    }
}
