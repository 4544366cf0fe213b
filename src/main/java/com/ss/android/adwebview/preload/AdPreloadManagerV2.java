/*
 * Runs one background looper thread that fetches ad preload descriptions from two server endpoints
 * and downloads the sub-resources they list into an LRU disk cache. loadData and loadShowCaseData
 * run on the main thread. They drop disabled, in-flight or already-known ad ids, then either post
 * PreloadV2 or PreloadV3 to the worker handler or queue the call until the looper is ready. Those
 * runnables call requestPreloadData and store the parsed wrapper under every ad id the response
 * lists, in one of two five-entry maps. They then start PreLoadRunnable, which downloads the
 * models five at a time and reposts itself for the next batch. mCurrentLoadingAdIds marks ids
 * whose work is in flight, and removeCallBack clears an id to end its batch chain; the getters
 * read the maps and the disk cache by ad id, URL or model.
 */
package com.ss.android.adwebview.preload;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.ss.android.ad.utils.DigestUtils;
import com.ss.android.ad.utils.Logger;
import com.ss.android.ad.utils.helper.LruHelper;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance is itself the worker thread; quit or quitSafely marks it dead, so the next
 * getInstance call builds and starts a fresh one.
 */
public class AdPreloadManagerV2 extends HandlerThread {

    private static final String TAG = "AdPreloadManagerV2";

    private static final String CACHE_DIR = "preload";
    /**
     * Both maps evict their oldest insertion once a sixth key is put, so each holds at most five
     * ad ids; one response listing six ids evicts its own first id.
     */
    private static final int MAX_PRELOAD_CACHE_COUNT = 5;
    /**
     * Models whose declared content_size is above this limit (1 MiB) are never downloaded.
     */
    private static final long MAX_FILE_SIZE = 1024L * 1024;
    /**
     * Static so getInstance can see a quit instance; it is false until a thread has been started
     * and becomes false again on quit.
     */
    private static volatile boolean mIsAlive = false;
    private static final String AD_PRELOAD_URL_V2 = "/api/ad/preload_ad/v2/";
    private static final String AD_PRELOAD_URL_V3 = "/api/ad/preload_ad/v3/";
    private static final String SHOW_CASE_STYLE = "showcase";

    private volatile Handler mMainHandler;
    /**
     * Stays null until onLooperPrepared runs on the worker and is reset to null on quit; the load
     * methods treat null as "looper not ready yet".
     */
    private volatile Handler mPreloadHandler;

    /**
     * Only touched on the main thread: filled by the load methods and replayed from a task that
     * onLooperPrepared posts to the main looper, so no lock is used.
     */
    private List<Runnable> mPendingRunables;

    /**
     * Results from the v2 endpoint, keyed by each ad id a response lists, so several keys can
     * share one wrapper; the worker writes and the main thread reads, so every access locks on the
     * map.
     */
    private final LinkedHashMap<Long, AdPreloadWrapper> mPreloadMap =
            new LinkedHashMap<Long, AdPreloadWrapper>(){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, AdPreloadWrapper> eldest) {
                    return size() > MAX_PRELOAD_CACHE_COUNT;
                }
            };
    /**
     * Showcase results from the v3 endpoint, seeded by mRepertory in the constructor and written
     * back through it after each change.
     */
    private final LinkedHashMap<Long, AdPreloadWrapper> mShowCasePreloadMap =
            new LinkedHashMap<Long, AdPreloadWrapper>(){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, AdPreloadWrapper> eldest) {
                    return size() > MAX_PRELOAD_CACHE_COUNT;
                }
            };
    /**
     * Ids with a request or download chain in flight; they are added on the main thread and
     * removed by the worker or by removeCallBack, hence the concurrent set.
     */
    private Set<Long> mCurrentLoadingAdIds = Collections.newSetFromMap(
            new ConcurrentHashMap<Long, Boolean>());
    private LruHelper mLruHelper;
    private AdPreloadManagerRepertory mRepertory;

    private static volatile AdPreloadManagerV2 mInstance = null;

    /**
     * Names the thread after CACHE_DIR and needs AdWebViewBaseGlobalInfo's common params to hold
     * an app context before the first getInstance call.
     */
    private AdPreloadManagerV2() {
        super(CACHE_DIR);
        mLruHelper = LruHelper.getIns(AdWebViewBaseGlobalInfo.getCommonParams().appContext);
        mRepertory = new AdPreloadManagerRepertory(AdWebViewBaseGlobalInfo.getCommonParams()
                .appContext);
        mRepertory.readShowcaseMapsFromSp(mShowCasePreloadMap);
    }

    /**
     * Double-checked lazy creation of a handler bound to the main looper; used to deliver
     * callbacks back to the main thread.
     */
    private Handler getMainHandler() {
        if (mMainHandler == null) {
            synchronized (AdPreloadManagerV2.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }

    /**
     * Also rebuilds the instance after quit, so the maps of the old instance are lost, apart from
     * what mRepertory saved for showcases.
     */
    public static AdPreloadManagerV2 getInstance() {
        if (mInstance == null || !mIsAlive) {
            synchronized (AdPreloadManagerV2.class) {
                if (mInstance == null || !mIsAlive) {
                    mInstance = new AdPreloadManagerV2();
                    mInstance.start();
                    mIsAlive = true;
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs on the worker before its loop starts; the handler exists before the replay is posted,
     * so each replayed load call now posts its work instead of queuing again.
     */
    @WorkerThread
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        mPreloadHandler = new Handler(getLooper());
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mPendingRunables != null) {
                    for (Runnable runnable : mPendingRunables) {
                        runnable.run();
                    }
                    mPendingRunables = null;
                }
            }
        });
    }

    /**
     * After either quit, the load methods return at their mIsAlive check.
     */
    @Override
    public boolean quitSafely() {
        mIsAlive = false;
        mPreloadHandler = null;
        return super.quitSafely();
    }

    @Override
    public boolean quit() {
        mIsAlive = false;
        mPreloadHandler = null;
        return super.quit();
    }

    /**
     * Empties the disk directory and both maps and saves the empty showcase map; ids already in
     * flight are left as they are.
     */
    public void clearCacheData() {
        mLruHelper.clearCache(CACHE_DIR);
        synchronized (mPreloadMap) {
            mPreloadMap.clear();
        }
        synchronized (mShowCasePreloadMap) {
            mShowCasePreloadMap.clear();
            mRepertory.saveShowcaseMapsToSp(mShowCasePreloadMap);
        }

    }

    /**
     * The v2 path has no callback; results are only read later through getPreLoadMapByAdId and
     * readFromDiskCache.
     */
    @MainThread
    public void loadData(final long adId, final String siteId) {
        if (adId <= 0 || !mIsAlive || !AdWebViewBaseGlobalInfo.getWebViewSettings()
                .isEnablePreload()) {
            return;
        }

        // Drops repeat calls while a request or download chain for this id is still running.
        if (mCurrentLoadingAdIds.contains(adId)) {
            return;
        }

        synchronized (mPreloadMap) {
            // Any ad id listed by an earlier response counts as loaded, even one that was never
            // requested.
            if (mPreloadMap.keySet().contains(adId)) {
                return;
            }
        }

        // Before the looper is ready, the call is stored and rerun as a whole later, so every
        // check above runs again at replay time.
        if (mPreloadHandler == null) {
            if (mPendingRunables == null) {
                mPendingRunables = new LinkedList<>();
            }
            mPendingRunables.add(new Runnable() {
                @Override
                public void run() {
                    loadData(adId, siteId);
                }
            });
            return;
        }
        // Marked before posting, so a second call made before the worker starts already sees the
        // id as in flight.
        mCurrentLoadingAdIds.add(adId);
        mPreloadHandler.post(new PreloadV2(adId, siteId));
    }

    /**
     * Unlike loadData, an existing entry is reused only while it is unexpired; the callback is not
     * called on the early returns for a disabled preload or an in-flight id.
     */
    @MainThread
    public void loadShowCaseData(final long adId, final String siteId, final String source,
            final String sdkVersion, Callback callback) {
        if (adId <= 0 || !mIsAlive || !AdWebViewBaseGlobalInfo.getWebViewSettings()
                .isEnablePreload()) {
            return;
        }
        if (mCurrentLoadingAdIds.contains(adId)) {
            return;
        }
        AdPreloadWrapper adPreloadWrapper;
        synchronized (mShowCasePreloadMap) {
            adPreloadWrapper = mShowCasePreloadMap.get(adId);
        }

        // The expiry time is compared directly with currentTimeMillis. A fresh entry is returned
        // synchronously through the callback with no request.
        if (adPreloadWrapper != null &&
                adPreloadWrapper.getExpireTimeMillis() > System.currentTimeMillis()) {
            if (callback != null) {
                callback.onSuccess(adPreloadWrapper);
            }
            return;
        }
        // Queued like loadData; the replay repeats the cache check, so a deferred call can still
        // be answered from the map.
        if (mPreloadHandler == null) {
            if (mPendingRunables == null) {
                mPendingRunables = new LinkedList<>();
            }
            mPendingRunables.add(new Runnable() {
                @Override
                public void run() {
                    loadShowCaseData(adId, siteId, source, sdkVersion, callback);
                }
            });
            return;
        }
        mCurrentLoadingAdIds.add(adId);
        // The showcase map is passed in and filled by PreloadV3 itself, which takes the map's
        // lock while inserting.
        mPreloadHandler.post(new PreloadV3(adId, createPreloadQueryMap(adId, siteId,
                SHOW_CASE_STYLE, source, sdkVersion), mShowCasePreloadMap, callback));
    }

    /**
     * Both methods are posted to the main handler, except when a fresh cached showcase is passed
     * to onSuccess directly inside loadShowCaseData.
     */
    public interface Callback {
        @MainThread
        void onSuccess(@NonNull AdPreloadWrapper entity);

        @MainThread
        void onFailed();
    }

    /**
     * Fills wrapper as a side effect and returns the response's ad_id array. It returns null when
     * the body is empty, message is not "success", data is missing, no models were parsed or ad_id
     * is absent or empty. Network and JSON errors are thrown to the caller. For example,
     * {"message":"success","data":{"ad_id":[11,12],...}} with models returns [11,12].
     */
    private JSONArray requestPreloadData(AdPreloadWrapper wrapper, String relativeUrl,
            Map<String, String> queryMap) throws Exception {
        String netJson =
                AdWebViewBaseGlobalInfo.getWebViewNetwork()
                        .execute("GET", relativeUrl, queryMap);
        if (TextUtils.isEmpty(netJson)) {
            return null;
        }

        JSONObject mainObj = new JSONObject(netJson);
        if (!"success".equals(mainObj.optString("message")) ||
                mainObj.isNull("data")) {
            return null;
        }

        JSONObject dataObj = mainObj.optJSONObject("data");
        wrapper.generatePreloadWrapper(dataObj);

        if (wrapper.getPreloadModels() == null || wrapper.getPreloadModels().isEmpty()) {
            return null;
        }

        JSONArray adIds = dataObj.optJSONArray("ad_id");
        if (adIds == null || adIds.length() == 0) {
            return null;
        }

        return adIds;
    }

    /**
     * Returns the wrapper's model map for any ad id listed by a v2 response, or null if none is
     * stored or it was evicted.
     */
    @MainThread
    @Nullable
    public Map<String, AdPreloadModelV2> getPreLoadMapByAdId(long adId) {
        synchronized (mPreloadMap) {
            return mPreloadMap.get(adId) == null ? null : mPreloadMap.get(adId).getPreloadModels();
        }
    }

    @Nullable
    public PreloadShowcase getShowcaseByAdId(long adId) {
        AdPreloadWrapper entity;
        synchronized (mShowCasePreloadMap) {
            entity = mShowCasePreloadMap.get(adId);
        }

        if (entity == null || entity.getShowcase() == null) {
            return null;
        }

        return entity.getShowcase();
    }

    /**
     * The cache key is the MD5 hex of the URL, the same rule AdPreloadModelV2 uses for
     * resource_url, so only an exact resource URL match finds a file.
     */
    @Nullable
    public Uri getImageUriByUrl(String url) {
        String cacheFilePath = mLruHelper.getCacheFilePath(CACHE_DIR, DigestUtils.md5Hex(url),
                false);
        if (!TextUtils.isEmpty(cacheFilePath)) {
            return Uri.fromFile(new File(cacheFilePath));
        }
        return null;
    }

    /**
     * Returns an open stream only for image or text models with valid info. It returns null for
     * other types, for invalid info and when the read throws IOException. The caller must close
     * the stream.
     */
    @MainThread
    public InputStream readFromDiskCache(AdPreloadModelV2 modelV2) {
        if (modelV2 == null) {
            return null;
        }

        switch (modelV2.getResourceType()) {
            case AdPreloadModelV2.RESOURCE_TYPE_IMAGE: {
                AdPreloadModelV2.ImageInfo imageInfo = modelV2.getImageInfo();
                if (imageInfo == null || !imageInfo.isValid()) {
                    return null;
                }
                try {
                    return mLruHelper.readCache(CACHE_DIR, modelV2.getResourceKey());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case AdPreloadModelV2.RESOURCE_TYPE_TEXT: {
                AdPreloadModelV2.TextInfo textInfo = modelV2.getTextInfo();
                if (textInfo == null || !textInfo.isValid()) {
                    return null;
                }
                try {
                    return mLruHelper.readCache(CACHE_DIR, modelV2.getResourceKey());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return null;
    }

    /**
     * The v2 query carries only creative_id and, when present, site_id.
     */
    private Map<String, String> createPreloadQueryMap(long adId, String siteId) {
        return createPreloadQueryMap(adId, siteId, null, null, null);
    }

    /**
     * Empty or null optional values are left out. For example, adId 42, siteId "", style
     * "showcase", utmSource null and sdkVersion "1" give {creative_id=42, style=showcase,
     * sdk_version=1}.
     */
    private Map<String, String> createPreloadQueryMap(long adId, String siteId, String style,
            String utmSource, String sdkVersion) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("creative_id", String.valueOf(adId));

        if (!TextUtils.isEmpty(siteId)) {
            map.put("site_id", siteId);
        }
        if (!TextUtils.isEmpty(utmSource)) {
            map.put("utm_source", utmSource);
        }
        if (!TextUtils.isEmpty(style)) {
            map.put("style", style);
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            map.put("sdk_version", sdkVersion);
        }

        return map;
    }

    private class PreloadV2 implements Runnable {
        private long mAdId;
        private String mSiteId;

        PreloadV2(long adId, String siteId) {
            mAdId = adId;
            mSiteId = siteId;
        }

        @Override
        public void run() {
            try {
                AdPreloadWrapper wrapper = new AdPreloadWrapper();
                JSONArray jsonArray =
                        requestPreloadData(wrapper, AD_PRELOAD_URL_V2,
                                createPreloadQueryMap(mAdId, mSiteId));
                // Clearing the id on failure lets a later loadData call for it try again.
                if (jsonArray == null) {
                    mCurrentLoadingAdIds.remove(mAdId);
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    synchronized (mPreloadMap) {
                        mPreloadMap.put(jsonArray.optLong(i), wrapper);
                    }
                }

                if (wrapper.getPreloadModels() == null) {
                    mCurrentLoadingAdIds.remove(mAdId);
                    return;
                }

                List<AdPreloadModelV2> modelList =
                        new ArrayList<AdPreloadModelV2>(wrapper.getPreloadModels().values());
                // Starts the download chain at index 0; the id stays in flight until that chain
                // finishes or is cancelled.
                mPreloadHandler.post(new PreLoadRunnable(modelList, 0, mAdId, false));
                Logger.d(TAG, "begin to preload data , adId: " + mAdId);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.d(TAG, "loading data occured exception, adId: " + mAdId);
                mCurrentLoadingAdIds.remove(mAdId);
                return;
            }
        }
    }

    /**
     * Same flow as PreloadV2 but against the v3 endpoint. It stores into the map it is given and
     * reports the outcome to an optional callback.
     */
    private class PreloadV3 implements Runnable {

        private long mAdId;
        private Map<String, String> mQueryMaps;
        private LinkedHashMap<Long, AdPreloadWrapper> mMap;
        private Callback mCallback;

        PreloadV3(long id, Map<String, String> queryMaps,
                LinkedHashMap<Long, AdPreloadWrapper> map, Callback callback) {
            mAdId = id;
            mQueryMaps = queryMaps;
            mMap = map;
            mCallback = callback;
        }

        @Override
        public void run() {
            // Set once onSuccess is posted, so an exception in a later step cannot also post
            // onFailed.
            boolean successPosted = false;
            try {
                final AdPreloadWrapper wrapper = new AdPreloadWrapper();
                JSONArray jsonArray = requestPreloadData(wrapper,
                        AD_PRELOAD_URL_V3, mQueryMaps);
                if (jsonArray == null) {
                    if (mCallback != null) {
                        // mMainHandler is already set here, because onLooperPrepared creates it
                        // before the worker loop handles any posted task.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onFailed();
                            }
                        });
                    }
                    mCurrentLoadingAdIds.remove(mAdId);
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    synchronized (mMap) {
                        mMap.put(jsonArray.optLong(i), wrapper);
                    }
                }

                // Saves after every successful response; the lock is on the showcase map because
                // that is the map loadShowCaseData passes in as mMap.
                synchronized (mShowCasePreloadMap) {
                    mRepertory.saveShowcaseMapsToSp(mShowCasePreloadMap);
                }

                // The callback receives the wrapper before any of its resources are downloaded.
                if (mCallback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onSuccess(wrapper);
                        }
                    });
                    successPosted = true;
                }

                if (wrapper.getPreloadModels() == null) {
                    mCurrentLoadingAdIds.remove(mAdId);
                    return;
                }

                List<AdPreloadModelV2> modelList =
                        new ArrayList<AdPreloadModelV2>(wrapper.getPreloadModels().values());
                mPreloadHandler.post(new PreLoadRunnable(modelList, 0, mAdId, false));
                Logger.d(TAG, "begin to preload data , adId: " + mAdId);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.d(TAG, "loading data occured exception, adId: " + mAdId);
                if (mCallback != null && !successPosted) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onFailed();
                        }
                    });
                }
                mCurrentLoadingAdIds.remove(mAdId);
                return;
            }
        }
    }

    /**
     * Downloads at most LOAD_BARRIER models per run, then reposts itself, so other tasks on the
     * worker can run between batches. For example, 12 models run as 0–4, 5–9 and 10–11; after the
     * third run count equals 12 and the id is cleared.
     */
    private class PreLoadRunnable implements Runnable {
        private static final int LOAD_BARRIER = 5;
        private final List<AdPreloadModelV2> mData;
        private final int mStartPos;
        private final long mAdId;
        private final boolean mIsImmersiveAd;

        private PreLoadRunnable(List<AdPreloadModelV2> data, int startPos, long adId,
                boolean isImmersiveAd) {
            mData = data;
            mStartPos = startPos;
            mAdId = adId;
            mIsImmersiveAd = isImmersiveAd;
        }

        @Override
        public void run() {
            try {
                if (mStartPos < 0 || mData == null || mStartPos >= mData.size()) {
                    return;
                }
                int count = mStartPos;
                for (; count < mStartPos + LOAD_BARRIER && count < mData.size(); count++) {
                    AdPreloadModelV2 model = mData.get(count);
                    // An empty URL or a size above MAX_FILE_SIZE (1 MiB) skips this model only.
                    if (model == null || TextUtils.isEmpty(model.getResourceUrl()) ||
                            model.getContentSize() > MAX_FILE_SIZE) {
                        continue;
                    }

                    // Keys already on disk are skipped, so a resource shared by several ads is
                    // downloaded once.
                    if (!mLruHelper.containsKey(CACHE_DIR, model.getResourceKey())) {
                        switch (model.getResourceType()) {
                            case AdPreloadModelV2.RESOURCE_TYPE_IMAGE: {
                                AdPreloadModelV2.ImageInfo imageInfo = model.getImageInfo();
                                if (imageInfo != null && imageInfo.isValid()) {
                                    // 从 uri 位置获取图片失败了，那么尝试获取url列表
                                    InputStream primary = AdWebViewBaseGlobalInfo
                                            .getWebViewNetwork().downloadFile(imageInfo.mUri);
                                    // Only this primary stream is closed here; the fallback and
                                    // text streams go to writeToCache as they are.
                                    if (primary != null) {
                                        try {
                                            mLruHelper.writeToCache(CACHE_DIR,
                                                    model.getResourceKey(), primary);
                                        } finally {
                                            primary.close();
                                        }
                                    } else if (imageInfo.mUrlList != null) {
                                        for (String url : imageInfo.mUrlList) {
                                            InputStream is = AdWebViewBaseGlobalInfo
                                                    .getWebViewNetwork()
                                                    .downloadFile(url);
                                            if (is != null) {
                                                mLruHelper
                                                        .writeToCache(CACHE_DIR,
                                                                model.getResourceKey(), is);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case AdPreloadModelV2.RESOURCE_TYPE_TEXT: {
                                AdPreloadModelV2.TextInfo textInfo = model.getTextInfo();
                                if (textInfo != null && textInfo.isValid()) {
                                    InputStream fis = AdWebViewBaseGlobalInfo.getWebViewNetwork()
                                            .downloadFile(textInfo.mUrl);
                                    mLruHelper.writeToCache(CACHE_DIR, model.getResourceKey(),
                                            fis);
                                }
                                break;
                            }
                        }
                        Logger.d(TAG, "PreLoadRunnable, count: " + count + " adId: " + mAdId);
                    }
                }
                // The chain continues only while the id is still in flight, so removeCallBack ends
                // it after the current batch.
                if (count < mData.size() && mCurrentLoadingAdIds.contains(mAdId)) {
                    mPreloadHandler.post(new PreLoadRunnable(mData, count, mAdId, mIsImmersiveAd));
                } else {
                    mCurrentLoadingAdIds.remove(mAdId);
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.d(TAG, "PreLoadRunnable: throwable " + throwable.getMessage());
            }
        }
    }

    /**
     * Clearing the id stops further download batches for it and lets the load methods request it
     * again; a request already running is not stopped.
     */
    public void removeCallBack(long adId) {
        if (mCurrentLoadingAdIds.remove(adId)) {
            Logger.d(TAG, "removeCallBack  adId: " + adId);
        }
    }

}
