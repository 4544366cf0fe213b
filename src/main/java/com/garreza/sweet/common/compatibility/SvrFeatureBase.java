package com.garreza.sweet.common.compatibility;

/**
 * 服务端下发的设备特性: a group of device feature values whose fields name their config keys
 * with {@link SvrDeviceInfo.ConfigHandler}. reset() restores the defaults; dump() describes the
 * current values for logs.
 */
public abstract class SvrFeatureBase {

    public abstract void reset();

    public abstract String dump();
}
