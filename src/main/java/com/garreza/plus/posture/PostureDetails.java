/*
 * Setters for a posture's display data, local file paths, download status, name and version.
 */
package com.garreza.plus.posture;

public interface PostureDetails {
    void setVisible(boolean visible);

    void setExtraInfo(String extraInfo);

    void setIconUrl(String iconUrl);

    void setIconSelectedUrl(String iconSelectedUrl);

    void setFeaturePack(String featurePack);

    void setThumbPath(String thumbPath);

    void setMaskPath(String maskPath);

    void setPreviewPath(String previewPath);

    void setCoverPath(String coverPath);

    void setDownloadStatus(int downloadStatus);

    void setName(String name);

    void setVersion(int version);
}
