// Stand-in for the APM SDK's IEnsure service (outside SDK, not served).
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
