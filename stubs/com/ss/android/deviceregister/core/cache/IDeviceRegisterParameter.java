// Stand-in for the device-registration SDK's IDeviceRegisterParameter (outside SDK, not served): a store of the
// device identifiers sent at registration.
package com.ss.android.deviceregister.core.cache;

public interface IDeviceRegisterParameter {
    String getDeviceId();

    void clear(String key);
}
