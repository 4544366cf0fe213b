/*
 * Entry point for postures, created lazily as a process-wide singleton. Its constructor resets the
 * config version once whenever the stored app version code differs from 138. It builds the loader
 * chain on first use, a DAO loader with a network loader as its next. It passes listeners on to
 * PostureProvider and keeps an optional availability policy that falls back to the never policy.
 */
package com.garreza.plus.posture;

import com.garreza.plus.posture.dao.PostureDao;
import com.garreza.plus.posture.transfer.DaoPostureLoader;
import com.garreza.plus.posture.transfer.NetPostureLoader;
import com.garreza.plus.posture.transfer.PostureLoader;
import com.garreza.plus.posture.transfer.PostureLoadTarget;
import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * posture 总入口
 */
public class PostureEnvironment {
    private static final String TAG = "PostureFacade";
    public static final int DEFAULT_VERSION = 0;

    private static volatile PostureEnvironment instance;
    /**
     * Volatile so the double-checked build in lazyDataSource publishes a fully linked chain.
     */
    private volatile PostureLoadTarget dataSource;
    private PosturePolicy availabilityChecker;

    private PostureEnvironment() {
        // Stored under numeric key 81; the default of 0 means a first run also differs from 138,
        // so forceUpdate runs and 138 is stored, and later launches of the same build skip this.
        int lastVersionCode = KeyValueStore.getInstance().getInt(81,
                DEFAULT_VERSION);
        Logger2.d(TAG, " PostureFacade -- lastVersionCode : " + lastVersionCode
                + " BuildConfig.VERSION_CODE : 138");
        if (lastVersionCode != 138) {
            forceUpdate();
            KeyValueStore.getInstance().setInt(81, 138);
        }
    }

    public static PostureEnvironment getInstance() {
        if (instance == null) {
            synchronized (PostureEnvironment.class) {
                if (instance == null) {
                    instance = new PostureEnvironment();
                }
            }
        }
        return instance;
    }

    public PostureLoadTarget getDataSource() {
        return lazyDataSource();
    }

    /**
     * Unlike getDataSource, this returns a new stub each call whose attach does nothing.
     */
    public PostureLoadTarget createDataSource() {
        return new PostureListenerStub();
    }

    private PostureLoadTarget lazyDataSource() {
        if (dataSource == null) {
            // Locks on the same class object as getInstance, so both lazy builds take the same
            // lock.
            synchronized (PostureEnvironment.class) {
                if (dataSource == null) {
                    // The DAO loader is returned as the head and the network loader is linked as
                    // its next; the order of consulting them is decided inside those loaders.
                    NetPostureLoader next = new NetPostureLoader(ServerUrl.INSTANCE.getServerUrl());
                    PostureLoader daoLoader = new DaoPostureLoader();
                    daoLoader.setNext(next);
                    dataSource = daoLoader;
                }
            }
        }
        return dataSource;
    }

    /**
     * posture 变化监听
     * @param listener posture 变化监听回调
     */
    public void addListener(PostureListener listener) {
        PostureProvider.getInstance().addListener(listener);
    }

    /**
     * 强制设置配置版本为 0，触发更新
     */
    public void forceUpdate() {
        Logger2.d(TAG, " forceUpdate ");
        // Writes 0 both to memory and to KeyValueStore through PostureConfigStore.
        PostureConfigStore.getInstance().setConfigVersion(PostureConstants.DEFAULT_CONFIG_VERSION);
    }

    /**
     * Starts over after the device's region changed: the stored config version goes back to the
     * default, so the next request fetches the postures of the new region.
     */
    public void reset() {
        forceUpdate();
    }

    /**
     * The local database held no postures: the stored config version is reset, so the next
     * loader fetches the full list.
     */
    public void onLoadFailed() {
        forceUpdate();
    }

    /**
     * Release 释放资源
     */
    public void destroy() {
        // Only the DAO is released; the cached loader chain and the policy remain.
        PostureDao.getInstance().onDestroy();
    }

    public PosturePolicy getAvailabilityChecker() {
        // A null checker, including one set later by setAvailabilityChecker(null), yields the
        // never policy.
        return availabilityChecker != null ? availabilityChecker : PosturePolicies.getNeverPolicy();
    }

    public void setAvailabilityChecker(PosturePolicy checker) {
        this.availabilityChecker = checker;
    }
}
