/*
 * Callbacks that a splash video view raises at each playback stage: play start, skip, click,
 * natural end and interruption. Every stage except play start also passes the played duration and
 * the total video length in milliseconds. The listener set here is the channel through which the
 * implementation hands end and click notices to the host.
 */
package com.ss.android.ad.splash.origin;

import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.core.model.SplashAdClickConfig;

public interface ISplashAdOriginViewInteraction {

    void onSplashAdVideoPlay(ISplashAdModel splashAdModel);

    void onSplashAdVideoSkip(ISplashAdModel splashAdModel,
                             long durationInMs,
                             long videoLengthInMs);

    void onSplashAdVideoClick(ISplashAdModel splashAdModel,
                              SplashAdClickConfig clickConfig,
                              long durationInMs,
                              long videoLengthInMs);

    void onSplashAdVideoPlayOver(ISplashAdModel splashAdModel,
                                 long durationInMs,
                                 long videoLengthInMs);

    /**
     * breakReason is written to the play_break event as given; the implementation's own skip and
     * click paths pass 2 and 1.
     */
    void onSplashAdVideoPlayBreak(ISplashAdModel splashAdModel,
                                  int breakReason,
                                  long durationInMs,
                                  long videoLengthInMs);

    void setSplashAdListener(SplashAdActionListener listener);
}
