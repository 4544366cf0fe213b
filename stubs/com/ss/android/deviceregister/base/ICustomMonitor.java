// Stand-in for the device-registration SDK's ICustomMonitor (outside SDK, not served): a host hook for the SDK's
// monitoring events; the app calls no member of it.
package com.ss.android.deviceregister.base;

public interface ICustomMonitor {
}
