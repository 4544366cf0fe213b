// Stand-in for the beauty21 ad mediation SDK's BannerGListener (outside SDK, not served): the result of an overlay banner.
package com.beauty21.a;

public interface BannerGListener {
    void onError(String error);

    void onLoaded(String zoneId);
}
