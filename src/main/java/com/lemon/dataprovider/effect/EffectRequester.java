/*
 * Downloads one effect resource package, checks its MD5 and unpacks it into its final directory,
 * telling a ResourceListener how it went and sending report events along the way. A requester is
 * built with create, then start checks the network and hands the URL to the task scheduler with
 * itself as the DownloadCallback, so the scheduler's callbacks drive everything after that.
 * onResponse checks the MD5 the download params carry, then unzipResource reads the cached zip,
 * extracts it into a temp directory and moves that into place. The fields unzipPath and
 * errorMessage are written by unzipResource and read back by the callbacks that report the
 * outcome.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.NonNull;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.common.task.DownloadCallback;
import com.garreza.sweet.common.task.TaskSchedulerHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.p;
import com.lemon.dataprovider.util.DebugLogger;
import com.lemon.dataprovider.util.NullSafeEquals;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.IoUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

class EffectRequester implements DownloadCallback {

    private static final String TAG = "Requester";

    public static final String CACHE_DIR_NAME = "cache";

    public static final String NETWORK_ERROR_MESSAGE = "network not connect";

    /**
     * Download timeout in milliseconds: 30 * 1000 = 30 000, so 30 seconds.
     */
    public static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Status code sent with the failure report when start finds no network.
     */
    private static final int ERROR_CODE_FAILURE = -1;

    private EffectRequestManager.RequestEntity requestEntity;

    private ResourceListener listener;

    /**
     * Chooses, through RequesterHelper, both the final effect path and the cache directory.
     */
    private int type;

    /**
     * Set at the top of every unzipResource call, so it holds the target path even when the unzip
     * later fails.
     */
    private String unzipPath;

    /**
     * Reason for the latest failure, set by the MD5 check or by unzipResource and sent with the
     * failure report in onResponse; nothing resets it between calls.
     */
    private String errorMessage;

    private String resultMd5;

    private EffectRequester(EffectRequestManager.RequestEntity requestEntity, ResourceListener listener,
            int type) {
        this.requestEntity = requestEntity;
        this.listener = listener;
        this.type = type;
    }

    static EffectRequester create(@NonNull EffectRequestManager.RequestEntity requestEntity,
            @NonNull ResourceListener listener, int type) {
        return new EffectRequester(requestEntity, listener, type);
    }

    /**
     * When the network check fails the listener gets onFailure without any onStart, and a failure
     * report goes out with code -1; otherwise onStart fires before the download is queued.
     */
    void start() {
        DebugLogger.logInfo(TAG, " start ");
        if (!p.isNetworkAvailable(
                AppContextHolder.getInstance().getContext())) {
            Logger2.info(TAG, " start network is not connect!");
            listener.onFailure(requestEntity);
            EffectRequestReport
                    .reportDownloadFailure(requestEntity.resourceId, ERROR_CODE_FAILURE,
                            NETWORK_ERROR_MESSAGE);
            return;
        }
        listener.onStart(requestEntity);

        TaskSchedulerHolder.getInstance()
                .download(requestEntity.url, TIMEOUT_MS, CacheFactory.getCommonCache(), this, true);
    }

    /**
     * The MD5 gate applies only when both the params and a non-empty expected MD5 exist; with null
     * params the unzip runs unchecked. costTime measures only the check and the unzip, not the
     * download. Each branch sends one report and makes one listener call.
     */
    @Override
    public void onResponse(String url, String filePath, int status,
            Map<String, String> downloadParams) {
        DebugLogger.logInfo(TAG, " onSuccess url : " + url);

        long time = System.currentTimeMillis();
        boolean success;
        String expectedMd5 = requestEntity.md5;
        if (downloadParams != null && expectedMd5 != null && !expectedMd5.isEmpty()
                && !matchesMd5(expectedMd5, downloadParams.get("md5"))) {
            errorMessage = "md5 mismatch, md5 : " + expectedMd5
                    + " downloadMd5 : " + downloadParams.get("md5");
            DebugLogger.logError(TAG, errorMessage);
            success = false;
        } else {
            success = isUnzipped();
        }

        int costTime = (int) (System.currentTimeMillis() - time);

        String responseCode, responseSize;
        if (success) {
            if (downloadParams != null) {
                responseCode = downloadParams.get("duration");
                responseSize = downloadParams.get("response_size");
            } else {
                DebugLogger.logInfo(TAG, " download params is null, url : " + requestEntity.url);
                responseCode = null;
                responseSize = null;
            }

            EffectRequestReport
                    .reportDownloadSuccess(requestEntity.resourceId, responseCode, responseSize,
                            true, costTime);
            listener.onSuccess(requestEntity, unzipPath, resultMd5);
        } else {
            if (downloadParams != null) {
                responseCode = downloadParams.get("response_code");
                responseSize = downloadParams.get("response_size");
            } else {
                DebugLogger.logInfo(TAG, " download params is null, url : " + requestEntity.url);
                responseCode = null;
                responseSize = null;
            }
            EffectRequestReport.reportDownloadSuccess(requestEntity.resourceId, responseCode,
                    responseSize, false, costTime, errorMessage);
            listener.onFailure(requestEntity);
        }

        // Same condition as the gate above, so a mismatch found here always comes with success set
        // to false and leads to the MD5 exception report.
        if (downloadParams != null && expectedMd5 != null && !expectedMd5.isEmpty()) {
            checkMd5(requestEntity.md5,
                    downloadParams.get("md5"),
                    requestEntity.resourceId, requestEntity.url, success);
        }
    }

    /**
     * Example: expected abc123 (6 chars) and downloaded xxabc123 (8 chars), so the last 6 chars,
     * abc123, are compared and match. A downloaded value no longer than the expected one is
     * compared whole, and an empty expected value skips the trimming.
     */
    private boolean matchesMd5(String md5, String rmd5) {
        String runningMd5 = rmd5;

        // the downloaded md5 may carry a prefix, compare only its tail
        if (md5 != null && !md5.isEmpty() && rmd5 != null) {
            final int md5Length = md5.length();
            if (rmd5.length() > md5Length) {
                runningMd5 = rmd5.substring(rmd5.length() - md5Length);
            }
        }

        return NullSafeEquals.equals(md5, runningMd5);
    }

    /**
     * On a mismatch the report also carries the result of a new request to the same url through a
     * freshly created OkHttp client, so this path makes a second network call.
     */
    private void checkMd5(String md5, String rmd5, long resourceId, String url, boolean result) {
        if (!matchesMd5(md5, rmd5)) {
            EffectRequestReport
                    .reportMd5Exception(resourceId, url, NetworkManager.getInstance().execute(
                            NetworkManager.getInstance().createOkHttpClient(null, null), url),
                            md5, rmd5, result);
            Logger2.info(TAG,
                    "check md5 failure, md5 : " + md5 + " downloadMd5 : " + rmd5);
        } else {
            Logger2.info(TAG, "check md5 success");
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    /**
     * Failure path from the scheduler: the listener is told first, then the status and the params'
     * exception entry are reported, with null when there are no params.
     */
    @Override
    public void onStatus(String url, int status, Map<String, String> downloadParams) {
        DebugLogger.logInfo(TAG, " onFailed url : " + url);
        listener.onFailure(requestEntity);

        String exception = null;
        if (downloadParams != null) {
            exception = downloadParams.get("exception");
        }
        EffectRequestReport
                .reportDownloadFailure(requestEntity.resourceId, status, exception);
    }

    /**
     * Unlike onResponse, this path unzips without any MD5 check and sends no report.
     */
    @Override
    public void onSuccess(String url, String message) {
        DebugLogger.logInfo(TAG, " onSuccess url : " + url);
        if (isUnzipped()) {
            listener.onSuccess(requestEntity, unzipPath, resultMd5);
        } else {
            listener.onFailure(requestEntity);
        }
    }

    @Override
    public void onFailed(String url) {
        DebugLogger.logInfo(TAG, " onFailed url : " + url);
        listener.onFailure(requestEntity);
    }

    private boolean isUnzipped() {
        return unzipResource();
    }

    boolean unzipResource() {
        unzipPath = RequesterHelper.buildEffectFilePath(type, requestEntity.resourceId);

        String cacheDir = RequesterHelper.getVeDir(type) + CACHE_DIR_NAME;
        // The temp name joins resourceId, _temp, the current time and this object's hash code, so
        // separate runs or requesters for the same resource get separate directories under
        // cacheDir.
        File tempUnzipPath = new File(
                cacheDir + File.separator + requestEntity.resourceId + "_temp" + System
                        .currentTimeMillis() + hashCode());
        if (tempUnzipPath.exists()) {
            FileUtils.delete(tempUnzipPath);
        }

        String url = requestEntity.url;
        long resourceId = requestEntity.resourceId;

        // The download is stored in the common cache under the MD5 of its URL, so the same key
        // finds it here.
        String urlMd5 = IOUtil.md5(url);
        InputStream cacheStream = CacheFactory.openStream(CacheFactory.getCommonCache(), urlMd5, null);
        Map<String, ArrayList<EffectDownloadStorage.NetworkInterfaceSource>> dirItems = null;
        // A zip that cannot be listed leaves dirItems null, and the check below then fails the
        // unzip.
        try {
            dirItems = EffectDownloadStorage.getFileListFromZip(cacheStream);
        } catch (Exception e) {
            Logger2.errorFormat(TAG,
                    "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s",
                    e.getMessage(), resourceId, url);
        }finally {
            IoUtils.closeQuietly(cacheStream);
        }

        if (dirItems == null) {
            errorMessage = "dirItems is null";
            return false;
        }

        ArrayList<EffectDownloadStorage.NetworkInterfaceSource> paramItems = dirItems
                .get("param.txt");
        if (paramItems != null && paramItems.size() > 0) {
            EffectDownloadStorage.NetworkInterfaceSource networkInterfaceSource = paramItems.get(0);
        }

        // A second stream is opened because the first was read for the listing and then closed; a
        // null stream leaves result false.
        InputStream cache = CacheFactory.openStream(CacheFactory.getCommonCache(), urlMd5, null);
        boolean result = false;
        try {
            if (cache != null) {
                EffectDownloadStorage.extractFileFromZipNormal(cache, tempUnzipPath);
                result = true;
            }
        } catch (Exception e) {
            DebugLogger.logError(TAG, "Exception on unzip " + urlMd5 + " " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(cache);
        }

        if (!result) {
            errorMessage = "MResFileReaderBase is failure";
            return false;
        }

        // listFiles returns null when the temp path does not exist or is not a directory, which
        // catches an extraction that wrote nothing.
        if (tempUnzipPath.listFiles() == null) {
            errorMessage = "unzip file? have not file";
            DebugLogger.logError(TAG, errorMessage);
            return false;
        }

        // An old target directory must go before the rename, since renaming onto an existing
        // directory can fail.
        if (IOUtil.fileExists(unzipPath) && !IOUtil
                .deleteDirectory(unzipPath)) {
            errorMessage = "remove directory failed, " + unzipPath;
            DebugLogger.logError(TAG, errorMessage);
            return false;
        }

        boolean rename = moveFile(tempUnzipPath, unzipPath);
        if (!rename) {
            errorMessage = "rename failed!" + unzipPath;
            DebugLogger.logError(TAG, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Clears the target itself too, so it also works when called without unzipResource's earlier
     * delete. If the rename fails, the temp directory stays where it is.
     */
    boolean moveFile(File tempUnzipPath, String unzipPath) {
        if (IOUtil.fileExists(unzipPath)) {
            if (!IOUtil.deleteDirectory(unzipPath)) {
                DebugLogger.logError(TAG, "remove directory failed, " + unzipPath);
                return false;
            }
        }

        File file = new File(unzipPath);
        if (!tempUnzipPath.renameTo(file)) {
            DebugLogger.logError(TAG, "rename failed, unzipPath:"
                    + unzipPath + " srcFile : " + tempUnzipPath.getAbsolutePath());
            return false;
        } else {
            IOUtil.deleteDirectory(tempUnzipPath.getAbsolutePath());
            return true;
        }
    }


    /**
     * onStart is sent only once the network check passes, and each callback from the scheduler
     * ends in exactly one call to onSuccess or onFailure.
     */
    interface ResourceListener {
        void onSuccess(EffectRequestManager.RequestEntity requestEntity, String unzipPath, String resultMd5);

        void onFailure(EffectRequestManager.RequestEntity requestEntity);

        void onStart(EffectRequestManager.RequestEntity requestEntity);
    }
}
