/*
 * Serves stored effect data to callers and keeps that store in step with downloads. Each getter
 * asks the EffectDao for the EffectType record of a numeric detail type, remembers it in a
 * Hashtable keyed by that type, and turns its id list into IEffectInfo objects.
 * registerChangeListener hooks one DownloadListener into four sources; on progress it fetches the
 * fresh list for the reported type, works out which ids vanished compared with the remembered
 * record, and writes both back through the DAO. Entries reach the Hashtable only through
 * loadEffectType, so diffs and the id and version lookups see whatever a getter last loaded for
 * that type.
 */
package com.lemon.dataprovider.db;

import android.support.v4.util.Pair;

import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.sdk.utils.Logger;
import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.DownloadListener;
import com.lemon.dataprovider.EffectDataSource;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.MakeupEffectManager;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.effect.EffectLabelImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Single process-wide instance from getInstance; the private constructor binds it to
 * EffectDaoImpl's instance.
 */
public class EffectDaoManager {

    private static final String TAG = "EffectDaoManager";
    /**
     * Initial capacity of effectTypeCache.
     */
    public static final int INITIAL_CAPACITY = 12;
    /**
     * labelFlag value that isEnabled treats as switched off; any other value counts as enabled.
     */
    private static final int NONE_TYPE = 0;

    /**
     * These fields hold the EffectType returned by the latest call of the matching getter, and are
     * overwritten on every call, including with null when the DAO has no record.
     */
    private EffectType beautyListEntity;
    private EffectType beautyDefaultEntity;
    private EffectType beautyFaceEntity;
    private EffectType beautyBodyEntity;
    private EffectType beautyFilterEntity;
    private EffectType beautyLookEntity;

    private EffectType filterEntity;

    private EffectType makeupEntity;
    private EffectType makeupLipEntity;
    private EffectType makeupEyeEntity;
    private EffectType makeupCheekEntity;

    private EffectType styleEntity;
    private EffectType makeupBrowEntity;
    private EffectType makeupOtherEntity;
    /**
     * Set only by markReady; nothing here resets it to false.
     */
    private boolean ready;

    /**
     * Maps detail type to its last loaded EffectType. Hashtable methods are synchronized, so
     * getters on one thread and listener callbacks on another can share it, and it never holds
     * null values.
     */
    private Hashtable<Integer, EffectType> effectTypeCache = new Hashtable<>(INITIAL_CAPACITY);
    /**
     * Replaced by each registerChangeListener call with a freshly built listener.
     */
    private DownloadListener changeListener;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private volatile static EffectDaoManager instance;
    private EffectDao effectDao;

    private EffectDaoManager() {
        effectDao = EffectDaoImpl.getInstance();
    }

    public static EffectDaoManager getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (EffectDaoManager.class) {
                if (instance == null) {
                    instance = new EffectDaoManager();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void markReady() {
        this.ready = true;
    }

    //加载某一类型的effect
    private EffectType loadEffectType(int detailType, String reportName) {
        // Every call goes to the DAO, so a getter never answers from the cache alone.
        EffectType effectTypeEntity = getEffectDao().loadEffectType(detailType, reportName);
        if (effectTypeEntity != null) {
            Logger.info(TAG, " effectTypeEntityHashtable.put -- effectTypeEntity "
                    + effectTypeEntity + " thread : " + Thread.currentThread().getId());
            // Only a non-null result overwrites the cache entry; a null from the DAO leaves any
            // older entry for this type untouched.
            effectTypeCache.put(detailType, effectTypeEntity);
        }
        return effectTypeEntity;
    }

    private boolean isEnabled(final EffectType effectTypeEntity) {
        return effectTypeEntity.labelFlag != NONE_TYPE;
    }

    //美颜
    public List<IEffectInfo> getBeautyEffects() {
        // Returns null when no record exists for detail type 4, so callers must tell "no record"
        // apart from an empty list the DAO may return.
        beautyListEntity = loadEffectType(4, "BEAUTY");
        if (beautyListEntity != null) {
            return getEffectDao().getEffectInfosByIds(beautyListEntity.effectList, "BEAUTY");
        } else {
            return null;
        }
    }

    public IEffectInfo getBeautyDefaultEffect() {
        // The single-effect getters all follow this shape: load the type, resolve its ids, and
        // return only the first effect, or null if the record, the list or its first element is
        // missing.
        beautyDefaultEntity = loadEffectType(3, "BEAUTY");
        if (beautyDefaultEntity != null) {
            List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(beautyDefaultEntity.effectList, "BEAUTY");
            if (effectList != null && !effectList.isEmpty()) {
                return effectList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyFaceEffect() {
        beautyFaceEntity = loadEffectType(18, "BEAUTY");
        if (beautyFaceEntity != null) {
            List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(beautyFaceEntity.effectList, "BEAUTY");
            if (effectList != null && !effectList.isEmpty()) {
                return effectList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyBodyEffect() {
        beautyBodyEntity = loadEffectType(20, "BEAUTY");
        if (beautyBodyEntity != null) {
            List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(beautyBodyEntity.effectList, "BEAUTY");
            if (effectList != null && !effectList.isEmpty()) {
                return effectList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyFilterEffect() {
        beautyFilterEntity = loadEffectType(14, "BEAUTY");
        if (beautyFilterEntity != null) {
            List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(beautyFilterEntity.effectList, "BEAUTY");
            if (effectList != null && !effectList.isEmpty()) {
                return effectList.get(0);
            }
        }
        return null;
    }

    /**
     * Reads the cache only, so it returns -1 until some getter has loaded this detail type; the
     * same holds for getEffectVersion.
     */
    public long getEffectId(int detailType) {
        EffectType entity = effectTypeCache.get(detailType);
        if (entity != null) {
            return entity.effectId;
        }
        return -1;
    }

    public long getEffectVersion(int detailType) {
        EffectType entity = effectTypeCache.get(detailType);
        if (entity != null) {
            return entity.version;
        }
        return -1;
    }

    public IEffectInfo getBeautyLookEffect() {
        beautyLookEntity = loadEffectType(17, "BEAUTY");
        if (beautyLookEntity != null) {
            List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(beautyLookEntity.effectList, "BEAUTY");
            if (effectList != null && !effectList.isEmpty()) {
                return effectList.get(0);
            }
        }
        return null;
    }

    //滤镜
    public List<IEffectInfo> getFilterEffects() {
        // Like the other list getters, this reloads the record each time and resolves its ids
        // under the report name also passed to loadEffectType.
        filterEntity = loadEffectType(5, "FILTER");
        if (filterEntity != null) {
            return getEffectDao().getEffectInfosByIds(filterEntity.effectList, "FILTER");
        } else {
            return null;
        }
    }

    //美妆
    public List<IEffectInfo> getMakeupEffects() {
        makeupEntity = loadEffectType(6, "MAKEUP");
        if (makeupEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getMakeupLipEffects() {
        makeupLipEntity = loadEffectType(7, "MAKEUP");
        if (makeupLipEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupLipEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getMakeupEyeEffects() {
        makeupEyeEntity = loadEffectType(8, "MAKEUP");
        if (makeupEyeEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupEyeEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getMakeupCheekEffects() {
        makeupCheekEntity = loadEffectType(9, "MAKEUP");
        if (makeupCheekEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupCheekEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getMakeupBrowEffects() {
        makeupBrowEntity = loadEffectType(10, "MAKEUP");
        if (makeupBrowEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupBrowEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getMakeupOtherEffects() {
        // Detail type 19 is grouped here with the other makeup types and shares the "MAKEUP"
        // report name.
        makeupOtherEntity = loadEffectType(19, "MAKEUP");
        if (makeupOtherEntity != null) {
            return getEffectDao().getEffectInfosByIds(makeupOtherEntity.effectList, "MAKEUP");
        } else {
            return null;
        }
    }

    public List<IEffectInfo> getStyleEffects() {
        styleEntity = loadEffectType(15, "STYLE");
        if (styleEntity != null) {
            return getEffectDao().getEffectInfosByIds(styleEntity.effectList, "STYLE");
        } else {
            return null;
        }
    }

    /**
     * Builds display groups for detail type 15; a record with groupIds gives one group per
     * resolvable label, otherwise all its effects go into one unnamed group.
     */
    public List<EffectGroup> getStyleGroups() {
        styleEntity = loadEffectType(15, "STYLE");
        if (styleEntity != null) {
            List<EffectGroup> effectGroups = new ArrayList<>();
            // A non-null but empty groupIds list yields an empty result rather than the single
            // fallback group.
            if (styleEntity.groupIds != null) {
                List<EffectLabelEntity> effectGroupEntities = resolveStyleGroups(styleEntity.groupIds);
                for (EffectLabelEntity entity : effectGroupEntities) {
                    // A null from the DAO becomes an empty list so every EffectLabelImpl gets a
                    // non-null effect list.
                    List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(entity.getEffectList(), "STYLE");
                    if (effectList == null) {
                        effectList = new ArrayList<>();
                    }
                    effectGroups.add(
                            new EffectLabelImpl(
                                    entity.getLabelId(),
                                    entity.getReportName(),
                                    entity.getDisplayName(),
                                    effectList
                            )
                    );
                }
            } else {
                List<IEffectInfo> effectList = getEffectDao().getEffectInfosByIds(styleEntity.effectList, "STYLE");
                if (effectList == null) {
                    effectList = new ArrayList<>();
                }
                // Fallback group uses label id -1 and empty report and display names, marking it
                // as not tied to any stored label.
                effectGroups.add(new EffectLabelImpl(-1, "", "", effectList));
            }
            return effectGroups;
        } else {
            return null;
        }
    }

    /**
     * Label ids the DAO cannot find are dropped, so the result may be shorter than groupIds; input
     * order is kept.
     */
    private List<EffectLabelEntity> resolveStyleGroups(List<Long> groupIds) {
        List<EffectLabelEntity> effectGroupEntities = new ArrayList<>();
        for (Long id : groupIds) {
            EffectLabelEntity effectGroupEntity = getEffectDao().getStyleGroup(id);
            if (effectGroupEntity != null) {
                effectGroupEntities.add(effectGroupEntity);
            }
        }
        return effectGroupEntities;
    }

    public List<EffectType> getEffectTypes() {
        return getEffectDao().getEffectTypes();
    }

    /**
     * Generic form of the list getters: the caller picks the detail type and the report name,
     * which is used both for loading the record and for resolving its effects.
     */
    public List<IEffectInfo> getEffectsByType(int type, String reportName) {
        EffectType effectTypeEntity = loadEffectType(type, reportName);
        if (effectTypeEntity != null) {
            return getEffectDao().getEffectInfosByIds(effectTypeEntity.effectList, reportName);
        } else {
            return null;
        }
    }

    /**
     * Uses the cached record as the handle for deletion, so nothing is removed for a type no
     * getter has loaded. The cache entry itself stays in place.
     */
    public void removeEffectType(int detailType) {
        EffectType effectTypeEntity = effectTypeCache.get(detailType);
        if (effectTypeEntity != null) {
            getEffectDao().removeEffectType(effectTypeEntity);
        }
    }

    public void deleteEffect(IEffectInfo effectInfo) {
        getEffectDao().deleteEffect(effectInfo);
    }

    /**
     * Each call builds a new listener, stores it in changeListener and adds it to
     * EffectRepository, BeautyEffectManager, FilterListProvider and MakeupEffectManager. The data
     * source is captured once here and read later inside onProgress.
     */
    public void registerChangeListener() {
        //监听数据变化回调 多种获取数据的方式合并到一个回调
        EffectDataSource dataSource = DataProvider.getInstance().getEffectStore();
        changeListener = new DownloadListener() {
            @Override
            public void onEffectTypeChanged(int ret) {

            }

            @Override
            public void onDataRefreshed() {

            }

            @Override
            public void onProgress(int detailType, long version, long extra) {
                // Picks the fresh data for the reported detail type; types not listed fall through
                // and nothing is written. Types answered by one effect go through setSingleEffect,
                // list types through updateEffectList, and 15 through the grouped path.
                switch (detailType) {
                    case 3:
                        setSingleEffect(detailType, version, dataSource.getBeautyOne());
                        break;
                    case 4:
                        updateEffectList(detailType, version, dataSource.getBeautyList());
                        break;
                    case 17:
                        setSingleEffect(detailType, version, dataSource.getBeautyLatest());
                        break;
                    case 18:
                        setSingleEffect(detailType, version, dataSource.getBeautySelected());
                        break;
                    case 20:
                        setSingleEffect(detailType, version, dataSource.getBeautyPending());
                        break;
                    case 5:
                        updateEffectList(detailType, version, dataSource.getFilterList());
                        break;
                    case 14:
                        setSingleEffect(detailType, version, dataSource.getBeautyDefault());
                        break;
                    case 6:
                        updateEffectList(detailType, version, dataSource.getMakeupFeatured());
                        break;
                    case 7:
                        updateEffectList(detailType, version, dataSource.getMakeupNew());
                        break;
                    case 8:
                        updateEffectList(detailType, version, dataSource.getMakeupHot());
                        break;
                    case 9:
                        updateEffectList(detailType, version, dataSource.getMakeupCollection());
                        break;
                    case 19:
                        updateEffectList(detailType, version, dataSource.getMakeupRecent());
                        break;
                    case 10:
                        updateEffectList(detailType, version, dataSource.getMakeupSearch());
                        break;
                    case 15:
                        // Style data comes from EffectRepository's raw groups instead of the data
                        // source, and extra is passed on as the label flag.
                        List<EffectGroup> effectGroups = EffectRepository.getInstance().getRawGroups();
                        updateStyleGroups(detailType, effectGroups, version, extra);
                        break;
                }
            }

            @Override
            public void onEffectChanged(IEffectInfo effectInfo) {
                //特效移除  删除数据
                getEffectDao().deleteEffect(effectInfo);
            }

            /**
             * 单个的特效 缓存本地 两种情况：
             * 1.没有找到对应列表   则  直接更新
             * 2.更新：对比之前和更新后的特效  remove需要删除的特效文件
             * @param detailType 目标列表
             * @param version 列表版本号
             * @param effectInfo 数据
             */
            private void setSingleEffect(int detailType, long version, IEffectInfo effectInfo) {
                // A present effect is stored as a one-element list, so the same diff and update
                // path as the list types applies.
                if (effectInfo != null) {
                    updateEffectList(detailType, version, new ArrayList<IEffectInfo>() {
                        {
                            add(effectInfo);
                        }
                    });
                } else {
                    // A null effect means the type has nothing to show, so the stored record, if a
                    // getter has loaded it, is removed.
                    EffectType effectType = effectTypeCache.get(detailType);
                    if (effectType != null) {
                        clearEffectType(effectType);
                    }
                }
            }

            /**
             * 清理effect type
             * @param effectType
             */
            private void clearEffectType(EffectType effectType) {
                getEffectDao().removeEffectType(effectType);
            }

            /**
             * 特效列表 缓存本地
             * @param detailType 目标列表
             * @param version 列表版本号
             * @param effectList 数据
             */
            private void updateEffectList(int detailType, long version, List<IEffectInfo> effectList) {
                // A null list removes the stored record instead of storing an empty one.
                if (effectList == null) {
                    removeEffectType(detailType);
                    return;
                }
                // Ids present in the cached record but absent from the new list are passed as
                // removals; for example, cached ids [1, 2, 3] and new effects with ids 2, 3 and 4
                // give [1].
                List<Long> removeIds = diffEffectIds(effectTypeCache.get(detailType), effectList);
                // The label flag is always 0 on this path.
                getEffectDao().updateEffects(detailType, version, effectList, removeIds, 0);
            }

            private void updateEffectListWithType(int detailType, long version, List<IEffectInfo> effectList, int labelFlag) {
                if (effectList == null) {
                    removeEffectType(detailType);
                    return;
                }
                List<Long> removeIds = diffEffectIds(effectTypeCache.get(detailType), effectList);
                getEffectDao().updateEffects(detailType, version, effectList, removeIds, labelFlag);
            }

            // Mirrors updateEffectList for grouped data: null groups drop the record, otherwise
            // new groups plus removed group ids and removed effect ids go to the DAO.
            private void updateStyleGroups(int detailType, List<EffectGroup> effectGroups, long version, long labelFlag) {
                if (effectGroups == null) {
                    removeEffectType(detailType);
                    return;
                }
                Pair<List<Long>, List<Long>> removeIds = diffStyleGroups(effectTypeCache.get(detailType), effectGroups);
                // No cached record means there is no baseline to diff against, so both removal
                // lists are passed as null.
                if (removeIds == null) {
                    getEffectDao().updateStyleGroups(detailType, version, effectGroups, null, null, 0, labelFlag);
                } else {
                    getEffectDao().updateStyleGroups(detailType, version, effectGroups, removeIds.first, removeIds.second, 0, labelFlag);
                }
            }

            // Returns null when there is no cached record; otherwise a Pair whose first holds
            // removed group ids and second removed effect ids, each null when nothing was removed.
            private Pair<List<Long>, List<Long>> diffStyleGroups(EffectType oldEffectType, List<EffectGroup> effectGroups) {
                if (oldEffectType == null) {
                    return null;
                }
                List<Long> removeGroupIds = null;
                List<Long> removedEffectIds = null;
                //比较分组
                if (oldEffectType.groupIds != null) {
                    for (Long id : oldEffectType.groupIds) {
                        boolean contains = false;
                        for (EffectGroup group : effectGroups) {
                            if (group.getUpdateTime() == id) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            if (removeGroupIds == null) {
                                removeGroupIds = new ArrayList<>();
                            }
                            removeGroupIds.add(id);
                        }
                    }
                }
                //比较特效id
                if (oldEffectType.effectList != null) {
                    // An effect id counts as kept if it appears in any new group; the labeled
                    // break stops the scan at the first match.
                    for (Long id : oldEffectType.effectList) {
                        boolean contains = false;
                        for (EffectGroup group : effectGroups) {
                            for (IEffectInfo effectInfo : group.getEffectList()) {
                                if (effectInfo.getResourceId() == id) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (contains) {
                                break;
                            }
                        }
                        if (!contains) {
                            if (removedEffectIds == null) {
                                removedEffectIds = new ArrayList<>();
                            }
                            removedEffectIds.add(id);
                        }
                    }
                }
                // Both parts can be null together, which still reaches the DAO as an empty diff.
                return new Pair<>(removeGroupIds, removedEffectIds);
            }

            // Returns null both when there is no cached record and when every old id is still
            // present, so callers cannot tell these apart.
            private List<Long> diffEffectIds(EffectType oldEffectType, List<IEffectInfo> effectList) {
                if (oldEffectType == null) {
                    return null;
                }
                List<Long> removeIds = null;
                // Each old id scans the whole new list, so the cost grows with the product of both
                // list sizes.
                for (Long id : oldEffectType.effectList) {
                    boolean contains = false;
                    for (IEffectInfo effectInfo : effectList) {
                        if (effectInfo.getResourceId() == id) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        if (removeIds == null) {
                            removeIds = new ArrayList<>();
                        }
                        removeIds.add(id);
                    }
                }
                return removeIds;
            }
        };
        // The same listener object is added to all four sources, so every callback lands in this
        // one onProgress switch.
        EffectRepository.getInstance().addListener(changeListener);

        BeautyEffectManager.getInstance().addListener(changeListener);
        FilterListProvider.getInstance().addListener(changeListener);
        MakeupEffectManager.getInstance().addListener(changeListener);
    }

    /**
     * Collects the effect named by each cached record's effectId through EffectFactory, in
     * Hashtable enumeration order rather than detail-type order. Returns null when no type has
     * been loaded yet, but an empty list when types exist and none of their effects resolve.
     */
    public List<IEffectInfo> getEffectInfoList() {
        int count = effectTypeCache.size();
        if (0 == count) {
            return null;
        }
        Logger.info(TAG, " getEffectInfoList -- count : " + count + "  + Thread.currentThread().getId() : " + Thread.currentThread().getId());
        List<IEffectInfo> list = new ArrayList<>();
        int index = 0;
        EffectType effectTypeEntity;
        Enumeration<EffectType> effectTypeEntityEnumeration = effectTypeCache.elements();
        while (effectTypeEntityEnumeration.hasMoreElements()) {
            effectTypeEntity = effectTypeEntityEnumeration.nextElement();
            if (effectTypeEntity != null) {
                // Only the record's single effectId is used here, not its effectList.
                IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(effectTypeEntity.effectId);
                Logger.info(TAG, " getEffectInfoList -- effectTypeEntity : " + effectTypeEntity);
                // Effects the factory cannot find are skipped without a report.
                if (effectInfo != null) {
                    list.add(effectInfo);
                }
            } else {
                // Records which position of the enumeration failed along with the cache size at
                // the start, and reports it as an error.
                String msg = " getEffectTypeEntity failure, count : " + count + " index : " + index;
                Logger.info(TAG, msg);
                ErrorReporter.reportError(new Throwable(msg));
            }
            index++;
        }

        return list;
    }

    /**
     * Passes straight through to the DAO; the from string is handed on unchanged.
     */
    public IEffectInfo getEffectInfo(long resourceId, String from) {
        return getEffectDao().getEffectInfo(resourceId, from);
    }

    /**
     * Readiness of the DAO's data, separate from the ready flag kept by markReady.
     */
    public boolean isDataReady() {
        return getEffectDao().isDataReady();
    }

    public boolean isLoading() {
        return getEffectDao().isLoading();
    }

    /**
     * Every DAO access goes through here; if the field is ever null it is fetched again and a
     * Throwable is reported so the event shows up in error reports.
     */
    private EffectDao getEffectDao() {
        if (effectDao == null) {
            effectDao = EffectDaoImpl.getInstance();
            ErrorReporter.reportError(new Throwable());
        }
        return effectDao;
    }

}
