// Stand-in for the ad web view SDK's web game download callback (outside SDK, not served).
package com.ss.android.adwebview.download;

public interface GameDownloadCallback {
    void callWebGameStart(String downloadUrl);

    void callWebGameDownloadProgress(String downloadUrl, int percent);

    void callWebGameComplete(String downloadUrl);
}
