/*
 * Central entry point for effect data, held in one lazily created instance that owns a chain of
 * requesters. Each load method starts a request at the head of the chain, optionally subscribes a
 * listener to the matching singleton manager, and returns that manager. The get methods make the
 * same calls with no listener. It also queues effect downloads through EffectRequestManager,
 * forwards default-effect access to EffectCacheManager, and keeps the last default label value in
 * KeyValueStore.
 */
package com.lemon.dataprovider;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.effect.EffectRequestManager;
import com.lemon.dataprovider.reqeuest.DaoRequester;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.IRequest;
import com.lemon.dataprovider.reqeuest.LocalRequester;
import com.lemon.dataprovider.reqeuest.NetRequester;

import java.util.List;

/**
 * 数据提供者。通过请求链条获取数据，并提供各效果管理器。
 * 带listener的加载方法会发起一次数据请求，并将listener注册到对应的管理器中进行监听。
 */
public class DataProvider {

    /**
     * Head of the chain built in the constructor; every request() call goes here first.
     */
    private IRequest requester;
    private boolean defaultEffectEnabled;
    private EffectCacheManager defaultEffectManager;
    private EventReporter effectCallback;

    /**
     * KeyValueStore key under which saveDefaultLabel keeps the label value as decimal text.
     */
    private final static String defaultLabelValidKey = "key_default_label_valid";

    //------default constructor start------
    private DataProvider() {
        defaultEffectManager = EffectCacheManager.getInstance();

        // The chain runs local, then DAO, then network: setNext links each requester to the next
        // one, and localRequester becomes the entry point.
        NetRequester netRequester = new NetRequester();
        LocalRequester localRequester = new LocalRequester();
        DaoRequester daoRequester = new DaoRequester();
        daoRequester.setNext(netRequester);
        localRequester.setNext(daoRequester);
        requester = localRequester;
    }

    public static DataProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialised, on the
     * first getInstance call, and class initialisation runs only once.
     */
    private static class InstanceHolder {
        private static final DataProvider instance = new DataProvider();
    }
    //------default constructor end------

    //------data provider api start------
    public boolean removeEffect(long oldResouceId) {
        return removeEffectOptionally(oldResouceId, true);
    }

    /**
     * Returns false with no side effects when EffectFactory has no entry for the id. Otherwise it
     * reports the id to EffectProvider.onDownloadFailed and, if needRemove is true, calls
     * applyEffect, which queues a download unless the effect reports status 3.
     */
    public boolean removeEffectOptionally(long oldResouceId, boolean needRemove) {
        IEffectInfo oldEffectInfo = EffectFactory.getInstance().getEffectInfo(oldResouceId);
        if (oldEffectInfo == null) {
            return false;
        }

        EffectProvider.getInstance().onDownloadFailed(oldEffectInfo.getResourceId());
        if (needRemove) {
            applyEffect(oldResouceId);
        }
        return true;
    }

    /**
     * 删除掉某个贴纸的效果
     */
    public boolean deleteEffect(long resourceId) {
        // Only reports the id to EffectProvider.onEffectUnlocked; a false result means
        // EffectFactory does not know the id.
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            return false;
        }

        EffectProvider.getInstance().onEffectUnlocked(resourceId);
        return true;
    }
    //------data provider api end------


    //------data fetcher api start------
    public EffectRepository getStickerManager() {
        // These getters pass no listener, so each call still starts a request through the chain
        // but registers nothing.
        return loadStickerManager(null);
    }

    public FilterListProvider getFaceManager() {
        return loadFaceManager(null);
    }

    public BeautyEffectManager getBeautyEffects() {
        return loadBeautyEffects(null);
    }

    public MakeupEffectManager getFilterManager() {
        return loadFilterManager(null);
    }

    public EffectDataSource getEffectStore() {
        return loadEffectStore(null);
    }

    //------data fetcher api end------


    //------data loader api start------
    public EffectRepository loadStickerManager(EffectChangeListener listener) {
        // The request is started on every call, even when the manager already holds data; a null
        // listener only skips registration.
        requester.request();
        if (listener != null) {
            EffectRepository.getInstance().addListener(listener);
        }
        return EffectRepository.getInstance();
    }

    public FilterListProvider loadFaceManager(EffectChangeListener listener) {
        requester.request();
        if (listener != null) {
            FilterListProvider.getInstance().addListener(listener);
        }
        return FilterListProvider.getInstance();
    }

    public BeautyEffectManager loadBeautyEffects(EffectChangeListener listener) {
        requester.request();
        if (listener != null) {
            BeautyEffectManager.getInstance().addListener(listener);
        }
        return BeautyEffectManager.getInstance();
    }

    public MakeupEffectManager loadFilterManager(EffectChangeListener listener) {
        requester.request();
        if (listener != null) {
            MakeupEffectManager.getInstance().addListener(listener);
        }
        return MakeupEffectManager.getInstance();
    }

    public EffectDataSource loadEffectStore(EffectChangeListener listener) {
        requester.request();
        if (listener != null) {
            EffectProvider.getInstance().addListener(listener);
        }
        return EffectProvider.getInstance();
    }

    public void request() {
        requester.request();
    }
    //------data loader api end------

    //------ effect loader api start------
    public List<IEffectInfo> getDefaultEffects() {
        // Returns the resolved list from the last EffectCacheManager merge, which is null until a
        // merge has run.
        return defaultEffectManager.getResolvedEffects();
    }

    public List<IEffectInfo> getSourceEffects() {
        return defaultEffectManager.getSourceEffects();
    }

    public void addDefaultListener(IDefaultEffectListener listener) {
        defaultEffectManager.addListener(listener);
    }

    public void removeDefaultListener(IDefaultEffectListener listener) {
        defaultEffectManager.removeListener(listener);
    }
    //------ effect loader api end------

    //------ effect loader start------

    public boolean applyEffect(long resourceId) {
        return downloadEffectIfNeeded(resourceId, false);
    }

    /**
     * Returns false only for ids unknown to EffectFactory, and true whether or not anything was
     * queued. For example, an effect with status 3 and force false queues nothing but still
     * returns true; with force true it is queued.
     */
    public boolean downloadEffectIfNeeded(long resourceId, boolean force) {
        IEffectInfo info = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (info == null) {
            return false;
        }

        //没有下载的效果，则立即进队列下载
        if (info.getDownloadStatus() != 3 || force) {
            // Queues the download with the feature pack and MD5 taken from the effect's info.
            EffectRequestManager.getRequestManager().enqueueFirst(resourceId, info.getFeaturePack(), info.getMd5());
        }
        return true;
    }


    public IEffectInfo getDefaultLabelEffect() {
        return EffectFactory.getInstance().getEffectInfo(2000);
    }

    public boolean isDefaultEffectEnabled() {
        return defaultEffectEnabled;
    }

    public void setDefaultEffectEnabled(boolean defaultEffectEnabled) {
        this.defaultEffectEnabled = defaultEffectEnabled;
    }

    public EventReporter getEffectCallback() {
        return effectCallback;
    }

    public void setEffectCallback(EventReporter effectCallback) {
        this.effectCallback = effectCallback;
    }

    //return true if new value & old value is not equal or old value is empty
    public boolean isDefaultLabelChanged(long value) {
        // The values are compared as text: with "15" saved, value 15 gives false and value 16
        // gives true.
        String oldValue = KeyValueStore.getInstance().getString(defaultLabelValidKey, "");
        return !String.valueOf(value).equals(oldValue);
    }

    public void saveDefaultLabel(long value) {
        // Stores the value as decimal text so that isDefaultLabelChanged can compare it with
        // String.valueOf.
        KeyValueStore.getInstance().setString(defaultLabelValidKey, String.valueOf(value));
    }

    //------ effect loader end------
}
