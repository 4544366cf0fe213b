package com.garreza.sweet.common.service.net;

import com.lm.components.network.ttnet.NetConfig;

/**
 * Holds the network config the app registers at start (app info for request headers and the
 * executor the network stack runs on).
 */
public class NetConfigRegistry {

    private static final NetConfigRegistry INSTANCE = new NetConfigRegistry();

    private volatile NetConfig netConfig;

    public static NetConfigRegistry getInstance() {
        return INSTANCE;
    }

    public void register(NetConfig config) {
        netConfig = config;
    }
}
