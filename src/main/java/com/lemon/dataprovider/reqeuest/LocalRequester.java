/*
 * Builds the local effects listed in LocalConfig (styles, filters, four beauty effects and one
 * makeup effect), merges each with any record already stored in EffectDataStore, and hands them to
 * the repositories and managers that serve them. requestReal drives the flow. For each config
 * entry it queries the store, lets getLocalEffectInfo choose between the stored record and a newly
 * built LocalEffectInfo, registers the result in EffectFactory and collects entries that still
 * need unpacking. Those entries are passed to load, whose callbacks report results back to
 * EffectProvider and EffectDataStore. Finally the filter and beauty ids are resolved through
 * EffectFactory for EffectCacheManager, and hasRequest is set.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.store.EffectDataStore;
import com.lemon.dataprovider.effect.EffectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalRequester extends AbstractRequester {
    private static final String TAG = "LocalRequester";

    /**
     * Set only at the end of requestReal, after every list has been handed over; needRequest
     * returns true until then.
     */
    private boolean hasRequest;
    /**
     * 包含在本地的滤镜效果。
     */
    @Override
    public void requestReal() {
        Logger2.i(TAG, " requestReal ");
        // Ids later resolved through EffectFactory for EffectCacheManager. It gets the filter ids
        // and the skin, white, face and improve-looks ids, but no style or male makeup ids.
        List<Long> cacheList = new ArrayList<>();
        // Shared across all categories: getLocalEffectInfo appends every built LocalEffectInfo
        // whose download status is not 3, and load works through them once all categories are
        // done.
        List<LocalEffectInfo> effectList = new ArrayList<>();
        List<LocalEffectInfo> subEffectList = new ArrayList<>();
        List<LocalConfig.LocalInfo> styleLocalInfoList = LocalConfig.getStyleLocalInfoList();
        List<IEffectInfo> localInfoList=new ArrayList<>();
        // The none style is registered in EffectFactory but is not added to the style list passed
        // to EffectRepository.
        EffectFactory.getInstance().putEffectInfo(LocalStyleNoneEffectInfo.getInstance());
        for (LocalConfig.LocalInfo info : styleLocalInfoList) {
            IEffectInfo result = queryLocalEffectInfo(info.getResourceId(), "STYLE");
            IEffectInfo localEffectInfo = getLocalEffectInfo(effectList, info, result, "STYLE");
            localInfoList.add(localEffectInfo);
            EffectFactory.getInstance().putEffectInfo(localEffectInfo);
        }
        // The style list is handed over only when LocalConfig returns at least one style entry,
        // whereas the filter list below is passed even when empty.
        if (!localInfoList.isEmpty()) {
            // A copy is passed because localInfoList is cleared on the next line, so that clear
            // cannot empty the list given to EffectRepository.
            EffectRepository.getInstance().setExtraEffects(copyList(localInfoList),-1);
        }
        localInfoList.clear();
        List<LocalConfig.LocalInfo> filterLocalInfoList = LocalConfig.getFilterLocalInfoList();
        List<IEffectInfo> filterEffectList = new ArrayList<>();

        for (LocalConfig.LocalInfo info : filterLocalInfoList) {
            IEffectInfo result = queryLocalEffectInfo(info.getResourceId(), "FILTER");
            IEffectInfo filterEffect = getLocalEffectInfo(effectList, info, result, "FILTER");
            filterEffectList.add(filterEffect);
            EffectFactory.getInstance().putEffectInfo(filterEffect);
            // Filters cache the config id, while the beauty entries below cache the id of the
            // resolved effect.
            cacheList.add(info.getResourceId());
        }
        FilterListProvider.getInstance().updateFilterList(filterEffectList, -1);

        //美肤
        LocalConfig.LocalInfo localInfo = LocalConfig.getSkinLocalInfo();
        // Each beauty entry repeats the list steps: query by config id with tag BEAUTY, resolve,
        // register and cache the id; only the manager setter differs.
        IEffectInfo skinResult = queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY");
        IEffectInfo skinEffect = getLocalEffectInfo(effectList, localInfo, skinResult, "BEAUTY");

        BeautyEffectManager.getInstance().setMainEffectDefault(skinEffect);
        cacheList.add(skinEffect.getResourceId());
        EffectFactory.getInstance().putEffectInfo(skinEffect);

        //美白
        localInfo = LocalConfig.getWhiteLocalInfo();
        IEffectInfo whiteResult = queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY");
        IEffectInfo whiteEffect = getLocalEffectInfo(effectList, localInfo, whiteResult, "BEAUTY");
        BeautyEffectManager.getInstance().setFilterEffectDefault(whiteEffect);
        cacheList.add(whiteEffect.getResourceId());
        EffectFactory.getInstance().putEffectInfo(whiteEffect);


        //美型
        localInfo = LocalConfig.getFaceLocalInfo();
        IEffectInfo faceResult = queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY");
        IEffectInfo finalEffectInfo = getLocalEffectInfo(effectList, localInfo, faceResult, "BEAUTY");
        EffectFactory.getInstance().putEffectInfo(finalEffectInfo);
        cacheList.add(finalEffectInfo.getResourceId());
        // Double-brace initialisation creates an anonymous ArrayList subclass holding just the
        // face effect; the inner class captures finalEffectInfo, so it must stay effectively
        // final.
        BeautyEffectManager.getInstance().setEffectList(new ArrayList<IEffectInfo>() {{
            add(finalEffectInfo);
        }},-1L);

        localInfo = LocalConfig.getImproveLooksLocalInfo();
        IEffectInfo improveLooksResult = queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY");
        IEffectInfo improveLooksEffect = getLocalEffectInfo(effectList, localInfo, improveLooksResult, "BEAUTY");
        cacheList.add(improveLooksEffect.getResourceId());
        BeautyEffectManager.getInstance().setBodyEffectDefault(improveLooksEffect);
        EffectFactory.getInstance().putEffectInfo(improveLooksEffect);

        //男友
        localInfo = LocalConfig.getMaleMakeupLocalInfo();
        // The male makeup effect is only registered and, if it needs unpacking, queued for load;
        // it goes to no manager and not to cacheList.
        IEffectInfo maleMakeupResult = queryLocalEffectInfo(localInfo.getResourceId(), "MAKEUP");
        IEffectInfo maleMakeupEffect = getLocalEffectInfo(effectList, localInfo, maleMakeupResult, "MAKEUP");
        EffectFactory.getInstance().putEffectInfo(maleMakeupEffect);

        // Runs after every category is built and registered, so effectList holds entries from all
        // of them.
        load(effectList);
        if (!cacheList.isEmpty()) {
            List<IEffectInfo> effectInfoList = new ArrayList<>();
            for (Long resourceId : cacheList) {
                IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
                // A null lookup is not added to the cache list; the id is skipped after a
                // diagnostic report.
                if (effectInfo == null) {
                    Map<Long, IEffectInfo> map = EffectFactory.getInstance().getEffectInfoMap();
                    StringBuilder builder = new StringBuilder();
                    // The report lists every key with its remark name, marking null values, so the
                    // missing id can be compared with what the factory holds.
                    for (Long key : map.keySet()) {
                        IEffectInfo info = map.get(key);

                        builder.append("key = ")
                                .append(key)
                                .append(" remarkName = ")
                                .append(info != null ? info.getRemarkName() : " is null ")
                                .append(",");
                    }
                    // Tells an absent key apart from a key mapped to null.
                    boolean isContains = map.containsKey(resourceId);
                    ErrorReporter.report(
                            new Throwable("effectInfo is null, resource id is :" + resourceId +
                                    " isContains " + isContains +
                                    " map info : " + builder.toString())
                    );
                    continue;
                }
                effectInfoList.add(effectInfo);
            }
            // Receives effects in cacheList order: filters in config order, then skin, white, face
            // and improve looks, minus any skipped ids.
            EffectCacheManager.getInstance().setSourceEffects(effectInfoList);
        }
        // Set before endRequesting, so any needRequest check made from there on sees the finished
        // state.
        hasRequest = true;
        endRequesting();
    }

    /**
     * Chooses what represents one config entry. A stored record with a feature pack is returned as
     * is. Otherwise a LocalEffectInfo is built. If a stored record exists with the same version as
     * the config, its id, display name, detail type, unzip url and download status are kept, and
     * zip name, icons and remark name come from config. With no record or a version mismatch
     * (stored 2, config 3), everything comes from config and the display name is read from string
     * resources.
     */
    @NonNull
    private IEffectInfo getLocalEffectInfo(List<LocalEffectInfo> effectList, LocalConfig.LocalInfo info, IEffectInfo result, String tag) {
        IEffectInfo effectInfo;
        if (result == null || result.getFeaturePack() == null) {
            LocalEffectInfo localEffectInfo;
            if (result != null && result.getVersion() == info.getVersion()) {
                localEffectInfo = getLocalEffectInfo(result.getResourceId(), info.getZipName()
                        , result.getDisplayName(), result.getDetailType(),
                        result.getVersion(),info.getIconId(),info.getIconSelId(),tag);
                localEffectInfo.setRemarkName(info.getRemarkName());
                localEffectInfo.setUnzipUrl(result.getUnzipUrl());
                localEffectInfo.setDownloadStatus(result.getDownloadStatus());
            } else {
                localEffectInfo = getLocalEffectInfo(info.getResourceId(), info.getZipName()
                        , getString(info.getResId()), info.getDetailType()
                        , info.getVersion(),info.getIconId(),info.getIconSelId(),tag);
                localEffectInfo.setRemarkName(info.getRemarkName());
            }
            //已经下载好的资源不加入下载列表
            if(localEffectInfo.getDownloadStatus() != 3)
                effectList.add(localEffectInfo);
            effectInfo = localEffectInfo;
        }
        else {
            // The stored record is neither copied nor queued. The helpers register only built
            // entries, so requestReal's own putEffectInfo is what registers this one.
            effectInfo = result;
        }
        return effectInfo;
    }

    /**
     * Starts one FilterLoaderLocalData per entry. Each callback first reports the unzip location
     * to EffectProvider, then reports a download failure when success is false, and finally writes
     * the updated entry back to EffectDataStore.
     */
    private void load(List<LocalEffectInfo> effectInfoList) {
        for (LocalEffectInfo infoRefs : effectInfoList) {
            new FilterLoaderLocalData()
                    .start(infoRefs, new FilterLoaderLocalData.IFilterLoaderResult() {
                        @Override
                        public void onFinish(IEffectInfo effectInfo, boolean success) {
                            EffectProvider.getInstance().onUnzipComplete(effectInfo.getResourceId(), effectInfo.getUnzipUrl());
                            if (!success) {
                                EffectProvider.getInstance().onDownloadFailed(effectInfo.getResourceId());
                            }
                            EffectDataStore.getInstance().updateEffectInfo(effectInfo);
                        }
                    });
        }
    }

    /**
     * Returns true until requestReal has run to its end once on this instance.
     */
    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }

    /**
     * Resource id 0 yields an empty display name without touching the application context; Android
     * never assigns 0 as a valid resource id.
     */
    private String getString(@StringRes int resId) {
        if (resId == 0) return "";
        return AppContextHolder.getInstance().getContext().getString(resId);
    }

    /**
     * Looks up the stored record by id and category tag; a null result makes getLocalEffectInfo
     * build the entry from config.
     */
    private IEffectInfo queryLocalEffectInfo(long id, String tag) {
        return EffectDataStore.getInstance().queryEffectInfo(id, tag);
    }

    /**
     * Builds an entry without icons and registers it in EffectFactory before returning it.
     */
    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localName, String displayName, int detailType, int version,String tag) {
        LocalEffectInfo effectInfo = new LocalEffectInfo(resourceId, localName, displayName, version, detailType,tag);
        EffectFactory.getInstance().putEffectInfo(effectInfo);
        return effectInfo;
    }

    /**
     * Same with normal and selected icon drawables; registering here puts every built entry in
     * EffectFactory before requestReal puts it again.
     */
    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localName, String displayName, int detailType, int version,@DrawableRes int iconId, @DrawableRes int iconSelId,String tag) {
        LocalEffectInfo effectInfo = new LocalEffectInfo(resourceId, localName, displayName, version, detailType,iconId,iconSelId,tag);
        EffectFactory.getInstance().putEffectInfo(effectInfo);
        return effectInfo;
    }

    /**
     * Shallow copy: the new list holds the same effect objects, so only list membership is
     * independent of the source.
     */
    private List<IEffectInfo> copyList(List<IEffectInfo> effectInfoList) {
        List<IEffectInfo> effectInfoListNew = new ArrayList<IEffectInfo>(effectInfoList.size());
        for (IEffectInfo infoX : effectInfoList) {
            effectInfoListNew.add(infoX);
        }
        Logger2.d(TAG, " copyList -- effectInfoList1 : " + effectInfoListNew);
        return effectInfoListNew;
    }

}
