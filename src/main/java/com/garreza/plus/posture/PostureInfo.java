package com.garreza.plus.posture;

/**
 * A posture resource's info, file paths, download state and readiness, combined.
 */
public interface PostureInfo extends Copyable<PostureInfo>, ResourceInfo, Resettable, ResourceUrls {
    int getDownloadStatus();
    boolean isReady();
}
