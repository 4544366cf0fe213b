package com.garreza.plus.decorate;

/**
 * Reports the video decorate page's entry (the page name, the phone direction, whether the page
 * was entered from the camera, and the video's path). It is the video counterpart of
 * DecorateReporter's entry report and hands the same four values to DecorateReporter.trackEvent.
 */
public class VideoInfoReporter {

    public static void report(String value, int phoneDirection, boolean fromCamera, String videoPath) {
        DecorateReporter.trackEvent(value, phoneDirection, fromCamera, videoPath);
    }
}
