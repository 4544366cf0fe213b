// Stand-in for the ad download SDK's completed-event handler (outside SDK, not served).
package com.ss.android.downloadad.api;

public interface AdDownloadCompletedEventHandler {
    void checkEventStatus(int scene);
}
