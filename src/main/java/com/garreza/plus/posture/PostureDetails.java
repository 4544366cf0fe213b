package com.garreza.plus.posture;

/**
 * Write side for posture metadata. setHidden has no matching getter in ResourceInfo or
 * PostureInfo.
 */
public interface PostureDetails {
    void setHidden(boolean hide);

    void setExtraInfo(String extraInfo);

    void setIconUrl(String iconUrl);

    void setIconSelectedUrl(String iconSelectedUrl);

    void setFeaturePack(String featurePack);

    void setRemarkName(String remarkName);

    void setDisplayName(String displayName);

    void setPreviewUrl(String previewUrl);

    void setCoverUrl(String coverUrl);

    void setDownloadStatus(int downloadStatus);

    void setName(String name);

    void setVersion(int version);
}
