// Stand-in for the beauty21 ad mediation SDK's AdsListener (outside SDK, not served): the events of a full-screen ad placement.
package com.beauty21.a;

public interface AdsListener {
    void onDismissed(String key);

    void onError(String key, String error);

    void onStartLoad(String key);

    void onAdOpened(String key);

    void onLoaded(String key);
}
