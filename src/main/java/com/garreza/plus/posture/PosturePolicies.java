/*
 * Supplies three shared PosturePolicy instances, each built on first request and then reused: one
 * that always allows, one that never allows, and one that asks DeviceStatus.
 */
package com.garreza.plus.posture;

import com.lemon.ltcommon.device.DeviceStatus;

public class PosturePolicies {

    private static PosturePolicy alwaysPolicy;
    private static PosturePolicy neverPolicy;
    private static PosturePolicy devicePolicy;

    public static PosturePolicy getAlwaysPolicy() {
        if (alwaysPolicy == null) {
            alwaysPolicy = new PosturePolicy() {
                @Override
                public boolean isAllowed() {
                    return true;
                }
            };
        }
        return alwaysPolicy;
    }

    public static PosturePolicy getNeverPolicy() {
        if (neverPolicy == null) {
            neverPolicy = new PosturePolicy() {
                @Override
                public boolean isAllowed() {
                    return false;
                }
            };
        }
        return neverPolicy;
    }

    public static PosturePolicy getDevicePolicy() {
        if (devicePolicy == null) {
            devicePolicy = new PosturePolicy() {
                @Override
                public boolean isAllowed() {
                    // Queried on every isAllowed call, so the answer follows the device's current
                    // state, not its state when the policy was built.
                    return DeviceStatus.INSTANCE.isAvailable();
                }
            };
        }
        return devicePolicy;
    }

}
