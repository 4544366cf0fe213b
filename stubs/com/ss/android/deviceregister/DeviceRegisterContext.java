// Stand-in for the device-registration SDK's DeviceRegisterContext (outside SDK, not served): the host app's identity as the
// registration SDK asks for it; the same getters as the analytics SDK's AppContext.
package com.ss.android.deviceregister;

import com.ss.android.common.AppContext;

public interface DeviceRegisterContext extends AppContext {
}
