/*
 * Downloads one posture archive, unpacks it and registers its files with PostureProvider. start
 * checks the network and marks the resource as downloading, then queues the download, with this
 * object as the callback. onSuccess and onResponse call unzip, and a successful unzip calls
 * renameAndAnalyze. renameAndAnalyze moves the unpacked directory into place and checks paramsJson
 * against the files found there. It stores the file paths and sets the downloaded status. Every
 * failure on that path, and every failure callback, sets the status to failed, and onResponse,
 * onFailure and onStatus also report an analytics event.
 */
package com.garreza.plus.posture;

import android.text.TextUtils;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.filter.FilterPackageHelper;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.task.DownloadCallback;
import com.garreza.sweet.common.task.TaskSchedulerHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkMonitor;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostureDownloadTask implements DownloadCallback {
    private static final String TAG = "PostureDownloader";
    /**
     * Passed as the download timeout in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30 * 1000; // 默认超时 30s
    private long resourceId;
    private String downloadUrl;
    private String paramsJson;
    private static final String PARAMS_KEY = "params";
    /**
     * JSON keys and values read from paramsJson in renameAndAnalyze; align must match "left" or
     * "right" exactly, case included.
     */
    public static final String ALIGN_KEY = "align";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    /**
     * Each of these keys, and THUMBNAIL_KEY, must name a file sitting directly in the unpacked
     * directory.
     */
    public static final String PATH_KEY_WITH_11 = "posturepathwith11";
    public static final String PATH_KEY_WITH_916 = "posturepathwith916";
    public static final String PATH_KEY_WITH_34 = "posturepathwith34";
    public static final String THUMBNAIL_KEY = "thumbnail";
    public static final String TEMP_SUFFIX = "_temp";
    private static final String SEPARATOR = "_";
    /**
     * Event names reported through PageReporter; UNZIP_SUCCESS_EVENT is used as a key inside the
     * success event's map, not as an event name.
     */
    public static final String DOWNLOAD_SUCCESS_EVENT = "posture_download_success";
    public static final String DOWNLOAD_FAILED_EVENT = "posture_download_failed";
    public static final String UNZIP_SUCCESS_EVENT = "posture_unzip_success";

    /**
     * Instances come only from create; the three values never change afterwards.
     */
    private PostureDownloadTask(long resourceId, String downloadUrl, String paramsJson) {
        this.resourceId = resourceId;
        this.downloadUrl = downloadUrl;
        this.paramsJson = paramsJson;
    }

    /**
     * 创建下载任务
     * @param id 资源 ID
     * @param downloadUrl 下载地址
     * @param params 资源参数
     * @return PostureDownloadTask 实例
     */
    public static PostureDownloadTask create(long id, String downloadUrl, String params) {
        return new PostureDownloadTask(id, downloadUrl, params);
    }

    /**
     * 开始下载
     */
    public void start() {
        Logger2.i(TAG, " start ");
        // With no network the method returns before touching the status, so it keeps its earlier
        // value and no callback will follow.
        if (!NetworkMonitor.INSTANCE.isConnected()) {
            Logger2.i(TAG, " start -- not network!");
            return;
        }
        // Set before the download is queued so the downloading state shows at once.
        PostureProvider.getInstance().setStatus(resourceId, DownloadStatus.STATUS_DOWNLOADING);

        startDownload();
    }

    private void startDownload() {
        Logger2.i(TAG, " startDownload ");
        // 下载文件
        TaskSchedulerHolder.getInstance().download(downloadUrl,
                DEFAULT_TIMEOUT_MS,
                CacheFactory.getCommonCache(),
                this);
    }

    /**
     * 解压，重命名
     * @return 操作成功与否
     */
    private boolean unzip() {
        Logger2.i(TAG, " unzip ");
        // The timestamp plus hashCode make the temp name unique per call; the exists check only
        // clears a leftover with the same name.
        File tmp = new File(
                PostureProvider.getInstance().getCachePath() + File.separator + resourceId + TEMP_SUFFIX
                        + System.currentTimeMillis() + hashCode());
        if (tmp.exists()) {
            FileUtils.deleteFile(tmp);
        }

        // The cached archive is looked up under the MD5 of downloadUrl; a missing entry returns
        // false, and the caller then sets the failed status.
        String key = IOUtil.md5(downloadUrl);
        InputStream in = CacheFactory.openStream(CacheFactory.getCommonCache(), key, null);
        if (in == null) {
            return false;
        }

        // The finally block closes the stream whether extraction succeeds or throws.
        try {
            FilterPackageHelper.extractFileFromZipNormal(in, tmp);
        } catch (IOException e) {
            Logger2.e(TAG, " Exception on unzip " + key + e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }

        // 解压后没有文件
        if (tmp.listFiles() == null) {
            Logger2.e(TAG, "unzip file? have not file");
            return false;
        }

        return renameAndAnalyze(tmp);
    }

    @Override
    public void onSuccess(String url, String output) {
        Logger2.i(TAG, "download posture zip success, url: " + url);
        boolean success = unzip();

        if (!success) {
            Logger2.i(TAG, "download posture zip success, unzip failure url: " + url);
            PostureProvider.getInstance().setStatus(resourceId, DownloadStatus.STATUS_FAILED);
        }
    }

    @Override
    public void onFailure(String url) {
        // Passing null makes reportFailure build a fresh map for the event.
        reportFailure(url, null);
    }

    @Override
    public void onProgress(float pro) {
    }

    @Override
    public void onResponse(String url, String output, int code, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }

        Logger2.i(TAG, "download posture zip success, url: " + url);

        boolean success = unzip();

        if (!success) {
            Logger2.i(TAG, "download posture zip success, unzip failure url: " + url);
            PostureProvider.getInstance().setStatus(resourceId, DownloadStatus.STATUS_FAILED);
        }

        if (headers != null) {
            headers.put("resource_id", String.valueOf(resourceId));
        }
        // Stored as "true" or "false", so the event still tells download-only success apart from
        // full success.
        headers.put(UNZIP_SUCCESS_EVENT, String.valueOf(success));

        PageReporter.reportMapEvent(DOWNLOAD_SUCCESS_EVENT, headers);
    }

    @Override
    public void onStatus(String url, int code, Map<String, String> headers) {
        reportFailure(url, headers);
    }

    /**
     * 重命名解压后的目录，并解析参数
     * @param tmp 解压目录
     */
    private boolean renameAndAnalyze(File tmp) {
        Logger2.i(TAG, " renameAndAnalysis ");
        // The name is resourceId_timestamp, for example 42_1700000000000, so each successful run
        // creates a new directory; nothing here removes directories left by earlier runs of the
        // same resource.
        String target = PostureProvider.getInstance().getUnzipPath() + File.separator
                + resourceId + SEPARATOR + System.currentTimeMillis();

        // An existing directory is deleted first; if deletion fails the whole step fails rather
        // than mixing files.
        if (IOUtil.fileExists(target) && !IOUtil.deleteDirectory(target)) {
            Logger2.e(TAG, "remove directory failed, " + target);
            return false;
        }

        File targetFile = new File(target);
        // A rename can fail because the parent directory is missing, so the parents are created
        // and the rename is tried once more.
        if (!tmp.renameTo(targetFile)) {
            Logger2.e(TAG, "rename to %s failed\uff0c try again!", target);
            targetFile.getParentFile().mkdirs();

            if (!tmp.renameTo(targetFile)) {
                Logger2.e(TAG, "rename to %s failed!", target);
                return false;
            }
        }

        IOUtil.deleteDirectory(tmp.getAbsolutePath());
        // The listing is taken now but checked for null only after paramsJson has been validated.
        File[] filesAfterRename = targetFile.listFiles();

        // TODO 参数解析
        File params = new File(targetFile.getAbsolutePath() + File.separator + PARAMS_KEY);
        // 解析文件结构
        if (TextUtils.isEmpty(paramsJson)) {
            Logger2.e(TAG, " posture params not exist!");
            return false;
        }

        // 解析 params
        // 对齐参数缺失非法
        JSONObject paramsItem;
        try {
            paramsItem = new JSONObject(paramsJson);
        } catch (JSONException e) {
            Logger2.e(TAG, "posture params to json error!");
            e.printStackTrace();
            return false;
        }

        // optString returns "" for a missing key, so an absent align falls into the invalid
        // branch, as does "LEFT".
        String align = paramsItem.optString(ALIGN_KEY);
        boolean isAlignLeft;
        if (ALIGN_LEFT.equals(align)) {
            isAlignLeft = true;
        } else if (ALIGN_RIGHT.equals(align)) {
            isAlignLeft = false;
        } else {
            Logger2.e(TAG, "posture params align invalid!");
            return false;
        }

        String posturePathWith11 = paramsItem.optString(PATH_KEY_WITH_11);
        String posturePathWith916 = paramsItem.optString(PATH_KEY_WITH_916);
        String posturePathWith34 = paramsItem.optString(PATH_KEY_WITH_34);
        String thumbnail = paramsItem.optString(THUMBNAIL_KEY);

        // Each of the four names is required, and each one fails with its own log line.
        if (posturePathWith11.isEmpty()) {
            Logger2.e(TAG, " posture params posturePathWith11 not exist!");
            return false;
        }

        if (posturePathWith916.isEmpty()) {
            Logger2.e(TAG, " posture params posturePathWith916 not exist!");
            return false;
        }

        if (posturePathWith34.isEmpty()) {
            Logger2.e(TAG, " posture params posturePathWith34 not exist!");
            return false;
        }

        if (thumbnail.isEmpty()) {
            Logger2.e(TAG, " posture params thumbnail not exist!");
            return false;
        }


        // Null here means the target is not a readable directory, so no file can be matched.
        if (filesAfterRename == null) {
            Logger2.e(TAG, "posture target files not exist");
            return false;
        }

        String posturePathWith11File = null;
        String posturePathWith916File = null;
        String posturePathWith34File = null;
        String thumbnailFile = null;
        // Only top-level entries are matched, by exact name, and each file fills at most one slot;
        // if thumbnail and posturepathwith34 both name "a.png", only thumbnailFile is set and the
        // 3:4 check below fails.
        for (File file: filesAfterRename) {
            if (file.getName().equals(thumbnail)) {
                thumbnailFile = file.getAbsolutePath();
            } else if (file.getName().equals(posturePathWith34)) {
                posturePathWith34File = file.getAbsolutePath();
            } else if (file.getName().equals(posturePathWith916)) {
                posturePathWith916File = file.getAbsolutePath();
            } else if (file.getName().equals(posturePathWith11)) {
                posturePathWith11File = file.getAbsolutePath();
            }
        }

        if (thumbnailFile == null) {
            Logger2.e(TAG, " posture thumbPath not exist!");
            return false;
        }

        if (posturePathWith34File == null) {
            Logger2.e(TAG, " posture postureWith34 not exist!");
            return false;
        }

        if (posturePathWith916File == null) {
            Logger2.e(TAG, " posture postureWith916 not exist!");
            return false;
        }

        if (posturePathWith11File == null) {
            Logger2.e(TAG, " posture postureWith11 not exist!");
            return false;
        }

        // Absolute paths are stored before the status becomes downloaded, so anything reading that
        // status afterwards finds the paths already set.
        PostureProvider.getInstance().setDetails(resourceId, isAlignLeft, thumbnailFile, posturePathWith34File
                , posturePathWith916File, posturePathWith11File);

        PostureProvider.getInstance().setStatus(resourceId, DownloadStatus.STATUS_DOWNLOADED);

        return true;
    }

    public static String getDeprecatedOlderPath() {
        return PostureProvider.getInstance().getDeprecatedOlderPath();
    }

    /**
     * Marks the resource failed and reports the failed event with its resource ID added; a given
     * headers map is modified in place.
     */
    private void reportFailure(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }

        Logger2.i(TAG, "download posture zip failed, url: " + url);
        PostureProvider.getInstance().setStatus(resourceId, DownloadStatus.STATUS_FAILED);

        headers.put("resource_id", String.valueOf(resourceId));

        PageReporter.reportMapEvent(DOWNLOAD_FAILED_EVENT, headers);
    }
}
