/*
 * Keeps one process-wide cache of effect infos keyed by resource id and merges server data into
 * it. saveEffectInfo compares the incoming fields with the cached entry and rebuilds the entry
 * when they differ or when the cached one is a LocalEffectInfo. A rebuild carries over local
 * unlock and download state, and downloads or updates are queued through EffectRequestManager. The
 * params string is then handed to EffectProvider on every call. Effect groups are cached
 * separately by resource id in requesterMap.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.EffectConditions;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.EffectLockParm;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.dataprovider.util.NullSafeEquals;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EffectFactory {
    private static final String TAG = "EffectPool";
    /**
     * Gate checked before a first download is queued; it starts as a condition that is always
     * satisfied.
     */
    private EffectCondition effectConfig = EffectConditions.getAlwaysTrueCondition();

    private static volatile EffectFactory instance;

    /**
     * Both maps are ConcurrentHashMaps, so several threads can read them, but they reject null
     * keys and null values.
     */
    private volatile Map<Long, IEffectInfo> effectInfoMap;
    private volatile Map<Long, EffectGroup> requesterMap;

    private EffectFactory() {
        effectInfoMap = new ConcurrentHashMap<>(256);
        requesterMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the volatile instance field lets other threads see a fully
     * constructed object.
     */
    public static EffectFactory getInstance() {
        if (instance == null) {
            synchronized (EffectFactory.class) {
                if (instance == null) {
                    instance = new EffectFactory();
                }
            }
        }
        return instance;
    }


    public IEffectInfo getEffectInfo(long resourceId) {
        return effectInfoMap.get(resourceId);
    }

    /**
     * Returns the live cache map itself, so changes made through it affect every later lookup.
     */
    public Map<Long, IEffectInfo> getEffectInfoMap() {
        return effectInfoMap;
    }

    public void putEffectInfo(IEffectInfo value) {
        effectInfoMap.put(value.getResourceId(), value);
    }

    /**
     * Returns the entry now cached for resourceId; this is the old object, untouched, when no
     * compared field changed.
     */
    public IEffectInfo saveEffectInfo(long resourceId, int detailType, String remarkName,
                                      String displayName, String iconUrl, String iconSelUrl,
                                      String iconFullUrl, String iconSelFullUrl,
                                      int versionCode, boolean none, String featurePack,
                                      String tag, @DownloadStatus.Status int downloadStatus,
                                      String unzipUrl, int subListType, boolean autoDownload,
                                      String lockParamString, String md5, String params, String tips, long tipsDuration) {
        IEffectInfo oldEffect = effectInfoMap.get(resourceId);
        IEffectInfo currentEffect = oldEffect;

        boolean isSameEffectInfo = oldEffect != null &&
                isSameEffectInfo(detailType, remarkName, displayName, iconUrl, iconSelUrl,
                        iconFullUrl, iconSelFullUrl, versionCode, none, featurePack, tag,
                        autoDownload, lockParamString, md5, oldEffect, tips, tipsDuration);

        // A LocalEffectInfo entry is always replaced by an EffectInfoImpl, even when every
        // compared field matches.
        if (!isSameEffectInfo || oldEffect instanceof LocalEffectInfo) {
            String info_featurepackage;
            String oldMd5;
            // For a replaced server entry the old feature pack and md5 are kept, so the object
            // still describes the package already held; the new pack and md5 go into extra texts 1
            // and 4 below. Example: old md5 "a" and new md5 "b" give getMd5() "a" and
            // getExtraText4() "b".
            if (oldEffect != null && !(oldEffect instanceof LocalEffectInfo)) {
                info_featurepackage = oldEffect.getFeaturePack();
                oldMd5 = oldEffect.getMd5();
            } else {
                info_featurepackage = featurePack;
                oldMd5 = md5;
            }

            EffectInfoImpl effectInfo = new EffectInfoImpl(resourceId, detailType, remarkName,
                    displayName, iconUrl, iconSelUrl, iconFullUrl, iconSelFullUrl, versionCode, none,
                    info_featurepackage, subListType, autoDownload, oldMd5, tips, tipsDuration);
            effectInfo.setDownloadStatus(downloadStatus);
            effectInfo.setUnzipUrl(unzipUrl);
            effectInfo.setTag(tag);

            // With a cached entry, the new lock settings are parsed, but the user-unlocked flag is
            // taken from the old entry, so an unlock done locally survives a refresh.
            if (lockParamString != null) {
                if (oldEffect != null) {
                    //保留本地解锁的结果
                    EffectLockInfo oldLockParam = oldEffect.getLockParam();
                    if (oldLockParam != null && oldLockParam.isUserUnlocked()) {
                        effectInfo.setLockParam(LockParam
                                .parseWithUnlockState(lockParamString, true));
                    } else {
                        effectInfo.setLockParam(LockParam
                                .parseWithUnlockState(lockParamString, false));
                    }
                } else {
                    effectInfo.setLockParam(LockParam.parse(lockParamString));
                }
            }

            if (oldEffect != null) {
                //保留本地的下载状态及下载路径
                if (oldEffect.getDownloadStatus() == 3) {
                    effectInfo.setUnzipUrl(oldEffect.getUnzipUrl());
                    effectInfo.setDownloadStatus(oldEffect.getDownloadStatus());
                    if (effectInfo instanceof CompositeEffectInfo) {
                        effectInfo.setParam(oldEffect.getParam());
                        effectInfo.setSupportAction(oldEffect.hasAction());
                        effectInfo.setTouchable(oldEffect.isTouchable());
                    }
                }

                //计算是否需要更新
                if (md5 != null && !md5.equals(oldEffect.getMd5())) {
                    Logger2.i(TAG, " effect feature pack update");
                    effectInfo.setExtraText1(featurePack);
                    effectInfo.setExtraText4(md5);
                    if (autoDownload) {
                        Logger2.i(TAG, " requester new resource id : " + resourceId);
                        EffectRequestManager.getUpdateManager().enqueue(resourceId, featurePack, md5);
                    }
                }
            }

            effectInfoMap.put(resourceId, effectInfo);
            currentEffect = effectInfo;
        }

        // A first download is queued only when the status is not 3, the gate is satisfied, a
        // feature pack is given and the network is up. Detail types 5 and 15 also need
        // autoDownload, so type 5 with autoDownload false is never queued here. The request uses
        // the incoming featurePack and md5, not the stored ones.
        if (!isDownloaded(currentEffect)
                && effectConfig.isSatisfied()
                && !TextUtils.isEmpty(featurePack)
                && com.bytedance.common.utility.p.isNetworkAvailable(AppContextHolder.getInstance().getContext())
                && ((currentEffect.getDetailType() != 5 && currentEffect.getDetailType() != 15) || autoDownload)) {
            EffectRequestManager.getRequestManager().enqueue(resourceId, featurePack, md5);
        }

        // Runs on both the rebuilt path and the unchanged path.
        EffectProvider.getInstance().updateEffectParams(params, currentEffect);

        return currentEffect;
    }

    /**
     * EffectInfoImpl.getDownloadStatus returns 3 for any entry with a sub list, so such entries
     * are never queued for a first download.
     */
    private boolean isDownloaded(@NonNull IEffectInfo effectInfo) {
        return effectInfo.getDownloadStatus() == 3;
    }

    /**
     * Feature pack, sub list type, download status and unzip path are not compared, so a change
     * only in those keeps the cached entry.
     */
    private boolean isSameEffectInfo(int detailType, String remarkName, String displayName,
                                     String iconUrl, String iconSelUrl, String iconFullUrl,
                                     String iconSelFullUrl, int versionCode, boolean none,
                                     String featurePack, String tag, boolean autoDownload,
                                     String lockParamString, String md5,
                                     IEffectInfo oldEffectInfo, String tips, long tipsDuration) {
        boolean isSameEffectInfo = NullSafeEquals.equals(detailType, oldEffectInfo.getDetailType()) &&
                NullSafeEquals.equals(remarkName, oldEffectInfo.getRemarkName()) &&
                NullSafeEquals.equals(displayName, oldEffectInfo.getDisplayName()) &&
                NullSafeEquals.equals(iconUrl, oldEffectInfo.getIconUrl()) &&
                NullSafeEquals.equals(iconSelUrl, oldEffectInfo.getIconSelUrl()) &&
                NullSafeEquals.equals(iconFullUrl, oldEffectInfo.getIconFullUrl()) &&
                NullSafeEquals.equals(iconSelFullUrl, oldEffectInfo.getIconSelFullUrl()) &&
                NullSafeEquals.equals(versionCode, oldEffectInfo.getVersion()) &&
                NullSafeEquals.equals(none, oldEffectInfo.isNone()) &&
                NullSafeEquals.equals(tag, oldEffectInfo.getTag()) &&
                NullSafeEquals.equals(autoDownload, oldEffectInfo.isAutoDownload()) &&
                NullSafeEquals.equals(md5, oldEffectInfo.getMd5()) &&
                NullSafeEquals.equals(tips, oldEffectInfo.getTips()) &&
                NullSafeEquals.equals(tipsDuration, oldEffectInfo.getTipsDuration()) &&
                isSameLockParam(lockParamString, oldEffectInfo.getLockParam());
        if (!isSameEffectInfo) {
            Logger2.debugFormat(TAG, "effect info is different, name:%s", displayName);
        }
        return isSameEffectInfo;
    }

    /**
     * Two nulls match and one null does not; otherwise the string is parsed afresh on every call
     * and compared with the parsed lock object's equals.
     */
    private boolean isSameLockParam(String lockParamString, EffectLockInfo effectLockParam) {
        if (lockParamString == null && effectLockParam == null) {
            return true;
        }
        if (lockParamString == null || effectLockParam == null) {
            return false;
        }
        EffectLockParm newLockParam = LockParam.parse(lockParamString);
        boolean isSameLockParam = newLockParam.equals(effectLockParam);
        return isSameLockParam;
    }

    /**
     * An existing group is returned as it is, so the names and effect list passed on later calls
     * are ignored.
     */
    public EffectGroup getOrCreateRequester(long resourceId, String displayName, String originName, List<IEffectInfo> effectInfos) {
        EffectGroup requester = requesterMap.get(resourceId);
        if (requester == null) {
            requester = new EffectLabelImpl(resourceId, originName, displayName, effectInfos);
            requesterMap.put(resourceId, requester);
        }
        return requester;
    }
}
