// Stand-in for the device-registration SDK's ILogDepend (outside SDK, not served): a host hook for the SDK's logs; the
// app calls no member of it.
package com.ss.android.deviceregister.base;

public interface ILogDepend {
}
