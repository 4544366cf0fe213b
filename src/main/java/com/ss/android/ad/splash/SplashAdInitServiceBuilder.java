/*
 * Carries the settings given to SplashAdFactory.init: executors for network, schedule dispatch and
 * tracking, operation hooks, common and extra parameters, and several feature switches. It is made
 * only through the nested Builder, and the private constructor copies each builder field once.
 * Afterwards the real-time flag, work operation, common params and extra params can still be
 * replaced through setters, while the executors and the other switches stay as built. Object
 * values that were never set are null, and unset flags take the Builder's defaults.
 */
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.origin.OriginSplashOperation;
import com.ss.android.ad.splash.realtime.SplashWorkOperation;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 使用Builder设置开屏扩展参数，创建扩展服务
 */

public class SplashAdInitServiceBuilder {
    /**
     * Null unless the builder or setCommonParams supplied one.
     */
    private CommonParams mCommonParams;
    /**
     * The three executors are stored as given; each is null when its builder setter was never
     * called.
     */
    private ExecutorService mNetWorkExecutor;
    private ExecutorService mScheduleDispatcherExecutor;
    private ExecutorService mTrackDispatcherExecutor;
    /**
     * The false initializer is overwritten by the constructor, which copies the builder's value.
     */
    private boolean mSupportRealTimeRequestAd = false;
    private SplashWorkOperation mSplashWorkOperation;
    /**
     * Kept by reference, so later changes to the caller's map are visible through getExtraParams.
     */
    private HashMap<String, String> mExtraParams;

    private OriginSplashOperation mOriginSplashOperation;

    private boolean mSplashPreloadShouldFallback;

    private boolean mEnableFirstShowRetrieval;

    private boolean mEnableSDK;
    private boolean mEnableAsyncLoadLocal;

    private boolean mEnableFilePersistence;

    /**
     * The dispatcher field names differ between the two classes: the builder's mScheduleDispatcher
     * and mTrackDispatcher land in the fields ending in Executor here.
     */
    private SplashAdInitServiceBuilder(Builder builder) {
        this.mCommonParams = builder.mCommonParams;
        this.mNetWorkExecutor = builder.mNetWorkExecutor;
        this.mScheduleDispatcherExecutor = builder.mScheduleDispatcher;
        this.mTrackDispatcherExecutor = builder.mTrackDispatcher;
        this.mSupportRealTimeRequestAd = builder.mSupportRealTimeRequestAd;
        this.mSplashWorkOperation = builder.mSplashWorkOperation;
        this.mExtraParams = builder.mExtraParams;
        this.mOriginSplashOperation = builder.mOriginSplashOperation;
        this.mSplashPreloadShouldFallback = builder.mSplashPreloadShouldFallback;
        this.mEnableFirstShowRetrieval = builder.mEnableFirstShowRetrieval;
        this.mEnableSDK = builder.mEnableSDK;
        this.mEnableAsyncLoadLocal = builder.mEnableAsyncLoadLocal;
        this.mEnableFilePersistence = builder.mEnableFilePersistence;
    }

    public ExecutorService getNetWorkExecutor() {
        return mNetWorkExecutor;
    }

    public ExecutorService getScheduleDispatcherExecutor() {
        return mScheduleDispatcherExecutor;
    }

    public ExecutorService getTrackDispatcherExecutor() {
        return mTrackDispatcherExecutor;
    }

    public boolean isSupportRealTimeRequestAd() {
        return mSupportRealTimeRequestAd;
    }

    /**
     * One of four values that stay writable after build; the others are the work operation, common
     * params and extra params.
     */
    public void setSupportRealTimeRequestAd(boolean supportRealTimeRequestAd) {
        this.mSupportRealTimeRequestAd = supportRealTimeRequestAd;
    }

    public SplashWorkOperation getSplashWorkOperation() {
        return mSplashWorkOperation;
    }

    public void setSplashWorkOperation(SplashWorkOperation splashWorkOperation) {
        this.mSplashWorkOperation = splashWorkOperation;
    }

    public CommonParams getCommonParams() {
        return mCommonParams;
    }

    public OriginSplashOperation getOriginSplashOperation() {
        return mOriginSplashOperation;
    }

    public void setCommonParams(CommonParams mCommonParams) {
        this.mCommonParams = mCommonParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.mExtraParams = extraParams;
    }

    public HashMap<String, String> getExtraParams() {
        return mExtraParams;
    }

    /**
     * Defaults to true through the builder, so fallback is on unless
     * setSplashPreloadShouldFallback(false) is called.
     */
    public boolean getSplashPreloadShouldFallback() {
        return mSplashPreloadShouldFallback;
    }

    //判断是否开启首次拉取开屏数据的能力
    public boolean getIsEnableFirstShowRetrieval() {
        return mEnableFirstShowRetrieval;
    }

    /**
     * Defaults to true, while the async local load, file persistence and first-show retrieval
     * switches default to false.
     */
    public boolean getIsEnableSDk() {
        return mEnableSDK;
    }

    public boolean getIsEnableAsyncLoadLocal() {
        return mEnableAsyncLoadLocal;
    }

    public boolean getIsEnableFilePersistence() {
        return mEnableFilePersistence;
    }

    /**
     * Each setter returns this for chaining, and the last call for a field wins; build() can be
     * called repeatedly.
     */
    public static final class Builder {
        private CommonParams mCommonParams;
        private ExecutorService mNetWorkExecutor;
        private ExecutorService mScheduleDispatcher;
        private ExecutorService mTrackDispatcher;
        private boolean mSupportRealTimeRequestAd = false;
        private SplashWorkOperation mSplashWorkOperation;
        private HashMap<String, String> mExtraParams;
        private OriginSplashOperation mOriginSplashOperation;
        /**
         * These initializers decide the built object's value for any switch the caller leaves
         * alone.
         */
        private boolean mSplashPreloadShouldFallback = true;
        private boolean mEnableFirstShowRetrieval = false;
        private boolean mEnableSDK = true;
        private boolean mEnableAsyncLoadLocal = false;
        private boolean mEnableFilePersistence = false;

        public Builder setNetWorkExecutor(ExecutorService networkExecutor) {
            this.mNetWorkExecutor = networkExecutor;
            return this;
        }

        /**
         * 设置调度分发的线程池
         */
        public Builder setScheduleDispatcherExecutor(ExecutorService scheduleDispatcherExecutor) {
            this.mScheduleDispatcher = scheduleDispatcherExecutor;
            return this;
        }

        public Builder setTrackDispatcherExecutor(ExecutorService trackDispatcherExecutor) {
            this.mTrackDispatcher = trackDispatcherExecutor;
            return this;
        }

        public Builder setSupportRealTimeRequestAd(boolean supportRealTimeRequestAd) {
            this.mSupportRealTimeRequestAd = supportRealTimeRequestAd;
            return this;
        }

        public Builder setSplashWorkOperation(SplashWorkOperation splashWorkOperation) {
            this.mSplashWorkOperation = splashWorkOperation;
            return this;
        }

        public Builder setCommonParams(CommonParams commonParams) {
            this.mCommonParams = commonParams;
            return this;
        }

        /**
         * The map is stored, not copied, and build() passes the same reference on.
         */
        public Builder setExtraParams(HashMap<String, String> extraParams) {
            this.mExtraParams = extraParams;
            return this;
        }

        public Builder setOriginSplashOperation(
                OriginSplashOperation originSplashOperation) {
            this.mOriginSplashOperation = originSplashOperation;
            return this;
        }

        public Builder setSplashPreloadShouldFallback(boolean fallback) {
            this.mSplashPreloadShouldFallback = fallback;
            return this;
        }

        public Builder setEnableFirstShowRetrieval(boolean enableFirst) {
            this.mEnableFirstShowRetrieval = enableFirst;
            return this;
        }

        public Builder setEnableSDK(boolean enableSDK) {
            this.mEnableSDK = enableSDK;
            return this;
        }

        /**
         * The parameter name differs from the field, but the value sets the async local load
         * switch read through getIsEnableAsyncLoadLocal.
         */
        public Builder setEnableAsyncLoadLocal(boolean enableSDKAsyncLoad) {
            this.mEnableAsyncLoadLocal = enableSDKAsyncLoad;
            return this;
        }

        public Builder setEnableFilePersistence(boolean enableFilePersistence) {
            this.mEnableFilePersistence = enableFilePersistence;
            return this;
        }

        /**
         * Returns a new snapshot of the current builder values each time; later setter calls on
         * the builder do not reach objects already built.
         */
        public SplashAdInitServiceBuilder build() {
            return new SplashAdInitServiceBuilder(this);
        }
    }
}
