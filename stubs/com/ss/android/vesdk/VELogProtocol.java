// Stand-in for the VE SDK's VELogProtocol (outside SDK, not served): a logger the app registers.
package com.ss.android.vesdk;

public interface VELogProtocol {
    void logToLocal(int level, String log);
}
