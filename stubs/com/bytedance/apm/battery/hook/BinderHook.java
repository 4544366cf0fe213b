// Stand-in for the APM SDK's BinderHook (outside SDK, not served): a monitor told of calls on one
// system service interface.
package com.bytedance.apm.battery.hook;

import java.lang.reflect.Method;

public interface BinderHook {
    String getInterfaceName();

    void onBinderCall(Object target, Method method, Object[] args);
}
