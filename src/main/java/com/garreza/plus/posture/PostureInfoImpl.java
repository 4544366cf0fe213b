/*
 * Models one downloadable posture resource: its server metadata (urls, name, version, extra info),
 * its download status, and the local file paths filled in once the resource is on disk. The
 * factory methods build an instance and, when the environment's availability checker allows it,
 * call reset, which starts a PostureDownloadTask unless the feature pack url is null or the status
 * is already 1 or 3. A status of 3 counts as ready; the path getters and isDownloaded call
 * checkReady first, then return the field whether or not the check passed. equals compares
 * metadata, status and paths, and PostureProvider relies on it to decide which lists changed.
 */
package com.garreza.plus.posture;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Arrays;

public class PostureInfoImpl implements PostureInfo, PostureDetails, ConditionalPosture {

    /**
     * Delegates to copy, so the result carries the download status and, only when ready, the
     * visibility flag and local paths.
     */
    @Override
    public PostureInfo copyObject() {
        return copy();
    }

    /**
     * Message of the exception checkReady throws in debug builds.
     */
    private static final String NOT_READY_MESSAGE = "posture resource not download!";

    private static final String TAG = "PostureInfo";

    /**
     * 资源 id
     */
    private long resourceId;

    /**
     * icon 地址
     */
    private String iconUrl;

    /**
     * banner 地址
     */
    private String bannerUrl;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 名称
     */
    private String name;

    /**
     * 版本号
     */
    private int version;

    /**
     * 额外信息
     */
    private String extraInfo;

    /**
     * 当前下载状态，初始为 0
     */
    private int downloadStatus = 0;

    /**
     * Returned by isDownloaded; filled in through setVisible, separately from the download status.
     */
    private boolean visible;

    /**
     * 缩略图
     */
    private String thumbPath;

    /**
     * 预览图
     */
    private String previewPath;

    /**
     * mask 图片
     */
    private String maskPath;

    /**
     * cover 图片
     */
    private String coverPath;

    /**
     * Set to true only by createPremium or setPremium; copy does not carry it and equals ignores
     * it.
     */
    private boolean premium;

    /**
     * 资源是否已经更新
     */
    private boolean isUpdate;


    /**
     * Leaves downloadStatus at 0 and every local path null; bitmapUrl is stored as bannerUrl and
     * read back through getIconSelectedUrl.
     */
    private PostureInfoImpl(long id, String name, String iconUrl, String bitmapUrl, String downloadUrl,
            int version, String extraInfo) {
        this.resourceId = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.bannerUrl = bitmapUrl;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.extraInfo = extraInfo;
    }

    /**
     * When the availability checker refuses, no download starts here and the caller must call
     * reset later.
     */
    public static PostureInfoImpl create(long id, String name, String iconUrl, String bitmapUrl,
            String downloadUrl, int version, String extraInfo) {

        PostureInfoImpl resourceInfo = new PostureInfoImpl(id, name, iconUrl, bitmapUrl,
                downloadUrl, version, extraInfo);

        if (PostureEnvironment.getInstance().getAvailabilityChecker().isAllowed()) {
            resourceInfo.reset();
        }

        return resourceInfo;
    }

    public static PostureInfoImpl createPremium(long id, String name, String iconUrl, String bitmapUrl,
            String downloadUrl, int version, String extraInfo) {

        PostureInfoImpl resourceInfo = new PostureInfoImpl(id, name, iconUrl, bitmapUrl,
                downloadUrl, version, extraInfo);

        // The premium flag is set before reset so it is already in place when the download task is
        // created.
        resourceInfo.setPremium(true);
        if (PostureEnvironment.getInstance().getAvailabilityChecker().isAllowed()) {
            resourceInfo.reset();
        }

        return resourceInfo;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelectedUrl() {
        return bannerUrl;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * The download url; reset passes it to the download task as the source.
     */
    @Override
    public String getFeaturePack() {
        return downloadUrl;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Answers from the visible flag, not from downloadStatus, after the readiness check.
     */
    @Override
    public boolean isDownloaded() {
        checkReady();
        return visible;
    }

    /**
     * In debug builds an unready read throws IllegalStateException; in other builds it only logs,
     * and the caller still gets the possibly null field.
     */
    private void checkReady() {
        if (!isReady()) {
            if (ScreenUtils.VALUE_APP_DEBUG) {
                throw new IllegalStateException(NOT_READY_MESSAGE);
            } else {
                Logger2.e(TAG, "postureInfo not ready!");
            }
        }
    }

    @Override
    public String getThumbnailPath() {
        checkReady();
        return thumbPath;
    }

    /**
     * Returns previewPath; the 916 and 11 variants below return maskPath and coverPath.
     */
    @Override
    public String getPathWith34() {
        checkReady();
        return previewPath;
    }

    @Override
    public String getPathWith916() {
        checkReady();
        return maskPath;
    }

    @Override
    public String getPathWith11() {
        checkReady();
        return coverPath;
    }

    @Override
    public void reset() {
        // Without a url there is nothing to download, so the call only logs.
        if (getFeaturePack() == null) {
            Logger2.e(TAG, " requestResouce failure, url is null");
            return;
        }

        // 已下载完成或正在下载时不重复下载
        if (downloadStatus == 3 ||
                downloadStatus == 1) {
            return;
        }

        // The task receives the id, url and extra info; this object's status is not changed here.
        PostureDownloadTask resourceDownloadTask = PostureDownloadTask.create(
                resourceId, getFeaturePack(), extraInfo);
        resourceDownloadTask.start();
    }

    @Override
    public boolean isReady() {
        // Only status 3 counts as ready, so status 1 or 0 makes every path getter fail its check.
        return downloadStatus == 3;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    @Override
    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    @Override
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means an instance is never equal to a subclass instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostureInfoImpl postureInfo = (PostureInfoImpl) o;

        // Only this object's isUpdate flag is checked: when it is set, the result is false against
        // any other instance, even one with identical fields, so the provider treats the resource
        // as changed.
        return !(isUpdate || resourceId != postureInfo.resourceId
                || version != postureInfo.version || visible != postureInfo.visible
                || downloadStatus != postureInfo.downloadStatus
                || !ObjectEquals.equals(iconUrl, postureInfo.iconUrl)
                || !ObjectEquals.equals(bannerUrl, postureInfo.bannerUrl)
                || !ObjectEquals.equals(downloadUrl, postureInfo.downloadUrl)
                || !ObjectEquals.equals(name, postureInfo.name)
                || !ObjectEquals.equals(thumbPath, postureInfo.thumbPath)
                || !ObjectEquals.equals(previewPath, postureInfo.previewPath)
                || !ObjectEquals.equals(maskPath, postureInfo.maskPath)
                || !ObjectEquals.equals(coverPath, postureInfo.coverPath));
    }

    @Override
    public int hashCode() {
        // Mixes the fields equals compares, except name; premium, isUpdate and extraInfo play no
        // part.
        return Arrays.hashCode(new Object[]{
                resourceId, iconUrl, bannerUrl, downloadUrl, version,
                visible, thumbPath, previewPath, maskPath, coverPath,
                downloadStatus
        });
    }

    @Override
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public boolean isUpdate() {
        return isUpdate;
    }

    @Override
    public boolean isPremium() {
        return premium;
    }

    @Override
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * Builds a fresh instance from the metadata without calling reset, so copying never starts a
     * download.
     */
    public PostureInfo copy() {
        PostureInfoImpl copy = new PostureInfoImpl(resourceId, name, iconUrl,
            bannerUrl, downloadUrl, version, extraInfo);

        copy.setDownloadStatus(downloadStatus);
        // Local paths and visibility are copied only at status 3; for any other status the copy
        // keeps the constructor's null paths and false visibility.
        if (isReady()) {
            copy.setVisible(visible);
            copy.setThumbPath(thumbPath);
            copy.setPreviewPath(previewPath);
            copy.setMaskPath(maskPath);
            copy.setCoverPath(coverPath);
        }
        return copy;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setIconSelectedUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    @Override
    public void setFeaturePack(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // Shows only id, thumbnail path and status, enough to follow download progress in logs.
        return "PostureInfo{" +
                "resourceId=" + resourceId +
                ", thumbPath='" + thumbPath + '\'' +
                ", downloadStatus=" + downloadStatus +
                '}';
    }

}
