/*
 * Unpacks a bundled effect zip from the app assets into a versioned folder and reports the result
 * once through IFilterLoaderResult. start() stores the effect and listener, and the work is queued
 * on the IO executor. The task reuses an existing target folder if there is one. Otherwise it
 * copies the asset into the resource cache, extracts it into a temporary folder, renames that
 * folder to the target and drops the cache entry. Each instance handles one effect only, and the
 * listener is called on the worker thread.
 */
package com.lemon.dataprovider.reqeuest;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.sdk.state.StateMachine;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.IEffectInfo;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.CloseUtils;
import com.lm.components.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class FilterLoaderLocalData {

    final static private String TAG = "FilterLoaderLocalData";


    /**
     * Built once in the static block from the app files directory, so AppContextHolder must hold a
     * context when this class loads, because getFilesDir() is called on it.
     */
    private final static String FILTER_CACHE_PATH;
    private final static String FILTER_PATH;
    private final static String FILTER_PATH_VE;

    private String mUrlPrefix = "local://";

    /**
     * Non-null once start() has accepted an effect; this makes a second start() throw.
     */
    LocalEffectInfo mFilterInfo = null;

    StateMachine mStateMachine;
    /**
     * mTmpContWrapPath is the extraction folder; mTmpContentPath points to the same folder once
     * extraction has produced a listable directory, and it is the folder that gets renamed.
     */
    File mTmpContentPath;

    File mTmpContWrapPath;


    public interface IFilterLoaderResult {
        void onFinish(IEffectInfo effect, boolean isSuccess);
    }

    IFilterLoaderResult mListener;


    static {
        FILTER_CACHE_PATH = AppContextHolder.getInstance().getContext().getFilesDir() + File.separator + "effectcache/";
        FILTER_PATH = AppContextHolder.getInstance().getContext().getFilesDir() + File.separator + "effect/";
        FILTER_PATH_VE = AppContextHolder.getInstance().getContext().getFilesDir() + File.separator + "effect_ve/";
    }

    public FilterLoaderLocalData() {
    }

    /**
     * A null filterInfo returns without calling the listener and leaves the object usable; a call
     * after a non-null one throws.
     */
    public void start(LocalEffectInfo filterInfo, IFilterLoaderResult listener) {
        if (mFilterInfo != null) {
            throw new RuntimeException("this object can't use twice, please instantiate another object!");
        }
        if (filterInfo == null) {
            return;
        }
        mFilterInfo = filterInfo;
        mListener = listener;

        execute();
    }

    void execute() {
        unzip();
    }

    void unzip() {
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                // The target folder name is resourceId_version_d under effect_ve/; for example,
                // resource 42 at version 3 gives effect_ve/42_3_d.
                String unzipDataDir = FILTER_PATH_VE + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion() + "_d";
                File contentPath = new File(unzipDataDir);
                boolean isExist = contentPath.exists();
                // An existing folder counts as success without any check of its contents; the
                // version is part of the name, so a new version gets a new folder.
                if (isExist) {
                    mFilterInfo.setUnzipUrl(unzipDataDir);
                    finishSuccess();
                    return;
                } else if (runInThread() && finishUnzip()) {
                    finishSuccess();
                } else {
                    finishFailed();
                }
            }
        }, "unzip_local_filter", ExecutorType.IO);
    }

    private boolean runInThread() {
        String url = mUrlPrefix + mFilterInfo.getLocalZipName();
        long effectId = mFilterInfo.getResourceId();

        boolean ret = false;
        String zipKey = IOUtil.md5(url);
        if (copyZipToCache(zipKey)) {
            String dstPath = FILTER_CACHE_PATH + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion();
            // The time and hashCode in the name keep concurrent loaders for the same resource
            // apart; any leftover folder with that name is deleted first.
            mTmpContWrapPath = new File(dstPath + "_temp" + System.currentTimeMillis() + hashCode());
            if (mTmpContWrapPath.exists()) {
                FileUtils.deleteFile(mTmpContWrapPath);
            }

            // The first pass only proves that the zip can be listed; it uses up its stream, so
            // extraction opens a second one.
            Map<String, ArrayList<MResFileReaderBase.FileItem>> fileItems = null;
            InputStream inZip = CacheFactory.openStream(CacheFactory.getResourceCache(), zipKey, null);

            try {
                fileItems = MResFileReaderBase.getFileListFromZip(inZip);
            } catch (Exception e) {
                Logger2.e(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s", e.getMessage(), effectId, url);
            } finally {
                CloseUtils.closeQuietly(inZip);
            }

            if (fileItems == null) {
                return false;
            }

            boolean success = false;

            inZip = CacheFactory.openStream(CacheFactory.getResourceCache(), zipKey, null);
            // If the second stream is null, success stays false and the load fails.
            if (inZip != null) {
                try {
                    MResFileReaderBase.extractFileFromZipNormal(inZip, mTmpContWrapPath);
                    success = true;
                } catch (Exception e) {
                    Logger2.e(TAG, "Exception on unzip " + zipKey + " " + e.getMessage());
                } finally {
                    CloseUtils.closeQuietly(inZip);
                }
            }
            if (success) {
                File[] files = mTmpContWrapPath.listFiles();
                // listFiles() is null when the path is not a directory or cannot be read, and the
                // load then fails.
                if (files == null) {
                    Logger2.e(TAG, "unzip file? have not file");
                    return ret;
                }
                mTmpContentPath = mTmpContWrapPath;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The cached zip copy is removed only after the rename succeeds; on failure it stays in the
     * cache.
     */
    boolean finishUnzip() {
        if (!renameTmpToReal()) {
            return false;
        }

        String url = mUrlPrefix + mFilterInfo.getLocalZipName();
        String zipKey = IOUtil.md5(url);
        if (CacheFactory.isCached(CacheFactory.getResourceCache(), zipKey)) {
            CacheFactory.getResourceCache().remove(zipKey);
        }

        return true;
    }

    void finishSuccess() {
        Logger2.i(TAG, "loader filter finish success");
        if (mListener != null) {
            mListener.onFinish(mFilterInfo, true);
        }
    }

    void finishFailed() {
        Logger2.i(TAG, "filter download finish failed");
        if (mListener != null) {
            mListener.onFinish(mFilterInfo, false);
        }
    }

    boolean renameTmpToReal() {
        String unzipDataDir = FILTER_PATH_VE + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion() + "_d";
        // Any old target folder is removed first so the rename lands on a free path; if the
        // removal fails, the load fails.
        if (IOUtil.fileExists(unzipDataDir)) {
            if (!IOUtil.deleteDirectory(unzipDataDir)) {
                Logger2.e(TAG, "remove directory failed, " + unzipDataDir);
                return false;
            }
        }

        File filterDirFile = new File(unzipDataDir);
        File deviceDir = filterDirFile.getParentFile();
        // mkdir() creates only one level, which is enough because the parent of effect_ve/ is the
        // files directory.
        if (!deviceDir.exists()) {
            deviceDir.mkdir();
        }

        // On success, the effect's unzip URL is set to the final folder path before the listener
        // runs.
        if (mTmpContentPath.renameTo(filterDirFile)) {
            IOUtil.deleteDirectory(mTmpContWrapPath.getAbsolutePath());
            mFilterInfo.setUnzipUrl(unzipDataDir);
        } else {
            Logger2.e(TAG, "rename to %s failed!", unzipDataDir);
            return false;
        }

        return true;
    }

    /**
     * Copies the asset named by getLocalZipName() into the resource cache under zipKey; only an
     * IOException gives false, and other exceptions propagate.
     */
    public boolean copyZipToCache(String zipKey) {
        InputStream inputStream = null;
        boolean isSuccess = false;
        try {
            inputStream = AppContextHolder.getInstance().getContext().getResources().getAssets().open(mFilterInfo.getLocalZipName());
            CacheFactory.copyStreamToCache(inputStream, CacheFactory.getResourceCache(), zipKey, false);
            isSuccess = true;

        } catch (IOException e) {
            Logger2.e(TAG, "copy zip from assert failed, errMsg: " + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(inputStream);
        }
        return isSuccess;
    }

    /**
     * Returns the effect/ folder under the files directory.
     */
    public static String getDeprecatedOlderPath() {
        return FILTER_PATH;
    }

}
