// Stand-in for the splash ad SDK's video status listener (outside SDK, not served).
package com.ss.android.ad.splash.core.video2;

public interface BDASplashVideoStatusListener {
    void onPlay();

    void onSkip(int currentPosition, int duration);

    void onComplete(int duration);

    void onError();
}
