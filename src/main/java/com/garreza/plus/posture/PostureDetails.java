package com.garreza.plus.posture;

/**
 * Write side for posture metadata. setHidden has no matching getter in ResourceInfo or
 * PostureInfo.
 */
public interface PostureDetails {
    void setVisible(boolean hide);

    void setExtraInfo(String extraInfo);

    void setIconUrl(String iconUrl);

    void setIconSelectedUrl(String iconSelectedUrl);

    void setFeaturePack(String featurePack);

    void setThumbPath(String remarkName);

    void setMaskPath(String displayName);

    void setPreviewPath(String previewUrl);

    void setCoverPath(String coverUrl);

    void setDownloadStatus(int downloadStatus);

    void setName(String name);

    void setVersion(int version);
}
