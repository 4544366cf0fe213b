/*
 * Contract for sharing one image or video file by path, with size and, for video, duration, plus
 * install and support checks.
 */
package com.lm.components.share.duoshan;

public interface DuoshanApi {
    void init(DuoshanParam param);

    boolean isAppInstalled();

    boolean isShareSupported();

    void shareImage(String filePath, int width, int height);

    void shareVideo(String filePath, int width, int height, int duration);
}
