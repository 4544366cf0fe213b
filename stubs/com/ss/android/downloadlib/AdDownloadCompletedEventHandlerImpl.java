// Stand-in for the download SDK's completed-event handler (outside SDK, not served): there are
// no pending completed events to send, since no ad service is rebuilt.
package com.ss.android.downloadlib;

import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;

public class AdDownloadCompletedEventHandlerImpl implements AdDownloadCompletedEventHandler {
    private static final AdDownloadCompletedEventHandlerImpl INSTANCE = new AdDownloadCompletedEventHandlerImpl();

    public static AdDownloadCompletedEventHandlerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void checkEventStatus(int scene) {
    }
}
