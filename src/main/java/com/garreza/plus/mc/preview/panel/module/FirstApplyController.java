/*
 * Applies effects to an attached EffectListener when default effects arrive or the effect store
 * reports a change. attach stores the listener and registers both provider listeners, and
 * onDestroy removes the same two instances. On a defaults update, type 15 entries are dropped and
 * undownloaded entries are swapped for local infos. The result is then merged with the saved
 * per-type selections, and entries with download status 3 are applied. Type 5 is skipped when a
 * filter is already applied, and type 18 when its stored value is 0.
 */
package com.garreza.plus.mc.preview.panel.module;

import com.garreza.plus.mc.preview.panel.listener.EffectListener;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.EffectDataSource;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirstApplyController {
    private static final String TAG = "FirstApply";
    /**
     * Stays null until attach is called; while it is null, applyEffect only logs.
     */
    EffectListener filterListener;
    private IDefaultEffectListener defaultEffectListener = new IDefaultEffectListener() {
        @Override
        public void onUpdate(List<IEffectInfo> defaultEffects) {
            // A default whose download status is not 3 is replaced by the first non-null local
            // info of the same detail type. Null local entries are reported and skipped. If
            // nothing matches, the default itself is kept.
            final List<IEffectInfo> localEffectInfoList = DataProvider.getInstance().getSourceEffects();
            List<IEffectInfo> finalEffectInfoList = new LinkedList<>();
            for (IEffectInfo effectInfo : defaultEffects) {
                if (effectInfo.getDetailType() == 15) {
                    continue;
                }
                if(effectInfo.getDownloadStatus() != 3){
                    for (IEffectInfo localEffectInfo : localEffectInfoList) {
                        if (localEffectInfo == null) {
                            ErrorReporter.reportError(new Throwable("localInfo is null, localEffectInfoList.size : " + localEffectInfoList.size()));
                        } else {
                            if (effectInfo.getDetailType() == localEffectInfo.getDetailType()) {
                                effectInfo = localEffectInfo;
                                break;
                            }
                        }
                    }
                }
                finalEffectInfoList.add(effectInfo);
            }
            // The unmodified defaults are cached, not the patched list.
            DefaultItemProvider.getInstance().cacheDefaults(defaultEffects);
            finalEffectInfoList = mergeEffectList(finalEffectInfoList);
            applyDownloadedEffects(finalEffectInfoList);
        }
    };

    public void attach(EffectListener filterListener) {
        this.filterListener = filterListener;
        //init
        DefaultItemProvider.getInstance();
        registerListeners();
    }

    private void registerListeners() {
        DataProvider.getInstance().getEffectStore().addListener(effectListener);
        DataProvider.getInstance().addDefaultListener(defaultEffectListener);
    }

    private void applyDownloadedEffects(List<IEffectInfo> finalEffectInfoList) {
        for (IEffectInfo effectInfo : finalEffectInfoList) {
            // A type 5 entry is skipped while a filter is already applied, so a default or saved
            // filter does not replace the current one.
            if (effectInfo == null || effectInfo.getDownloadStatus() != 3) {
                continue;
            }
            if (effectInfo.getDetailType() == 5
                    && FilterSettings.getInstance().isFilterApplied()) {
                continue;
            }

            applyEffect(effectInfo);
        }
    }

    private void applyEffect(IEffectInfo effectInfo) {
        Logger2.info(TAG, "apply effect info type:" + effectInfo.getDetailType() + " id:" + effectInfo.getResourceId());
        if (isIntercepted(effectInfo)) {
            Logger2.info(TAG, "apply effect info but is intercepted!!!");
            return;
        }
        if (filterListener != null) {
            filterListener.onEffectApplied(effectInfo);
        } else {
            Logger2.info(TAG, "apply effect info but iFilterBtnDataChange == null");
        }
    }

    /**
     * Only type 18 can be intercepted; every other type returns false.
     */
    private boolean isIntercepted(IEffectInfo effectInfo) {
        boolean intercepted = false;
        int effectType = effectInfo.getDetailType();
        switch (effectType) {
            case 18:
                intercepted = KeyValueStore.getInstance().get("", 18) == 0;
                break;
            default:
                break;
        }
        return intercepted;
    }

    /**
     * 用已保存的选择替换各类型的默认效果，并追加其余已下载的保存项
     */
    private List<IEffectInfo> mergeEffectList(List<IEffectInfo> defaultEffectList) {
        // Entries are removed from this map as their type is matched, so the second loop sees only
        // selections without a default of the same type.
        Map<Integer, Long> localOrDefaultAllSelects = DefaultItemProvider.getInstance().getAllSelectedIds();
        EffectDataSource dataSource = DataProvider.getInstance().getEffectStore();
        List<IEffectInfo> temp = new LinkedList<>();
        for (IEffectInfo effectInfo : defaultEffectList) {
            if (localOrDefaultAllSelects.containsKey(effectInfo.getDetailType())) {
                long selectedResId = localOrDefaultAllSelects.remove(effectInfo.getDetailType());
                // INVALID_ID as the saved selection drops that type's default entirely.
                if (selectedResId == DefaultItemProvider.INVALID_ID) {
                    continue;
                }
                // The saved selection replaces the default only if the store knows it and its
                // download status is 3; otherwise the default is kept.
                IEffectInfo selectedEffectInfo = dataSource.getEffectInfoById(selectedResId);
                if (selectedEffectInfo != null) {
                    if (selectedEffectInfo.getDownloadStatus() == 3) {
                        temp.add(selectedEffectInfo);
                        continue;
                    }
                }
                temp.add(effectInfo);
            } else {
                temp.add(effectInfo);
            }
        }
        // Leftover selections are appended only when downloaded and having a non-null unzip URL.
        // For example, defaults of types A and B with selections for A and C give [saved or
        // default A, default B, saved C if usable].
        for (Map.Entry<Integer, Long> entry : localOrDefaultAllSelects.entrySet()) {
            IEffectInfo info = dataSource.getEffectInfoById(entry.getValue());
            if(info != null && info.getDownloadStatus() == 3 && info.getUnzipUrl() != null){
                temp.add(info);
            }
        }
        for (IEffectInfo effectInfo : temp) {
            Logger2.info(TAG, "finalEffectInfoList: type-" + effectInfo.getDetailType() + " id-" + effectInfo.getResourceId());
        }
        return temp;
    }

    /**
     * 注销数据监听
     */
    public void onDestroy() {
        DataProvider.getInstance().getEffectStore().removeListener(effectListener);
        DataProvider.getInstance().removeDefaultListener(defaultEffectListener);
    }

    private EffectChangeListener effectListener = new EffectChangeListener() {
        @Override
        public void onDataRefreshed() {
            Logger2.info(TAG, "onRequestFailure");
        }

        @Override
        public void onEffectChanged(IEffectInfo effectInfo) {
            // Same rule as applyDownloadedEffects: type 5 changes are ignored while a filter is
            // already applied.
            if (effectInfo.getDetailType() == 5
                    && FilterSettings.getInstance().isFilterApplied()) {
                return;
            }
            // For a local info, type 15 is ignored. The saved selection of that type is applied if
            // its download status is 3; otherwise the local info itself is applied when downloaded
            // and not type 2000.
            if (isLocalEffect(effectInfo)) {

                if (effectInfo.getDetailType() == 15) return;
                Long newRdId = DefaultItemProvider.getInstance().getSavedId(effectInfo.getDetailType());
                // 先看看本地有没有存记录。
                if (!DefaultItemProvider.INVALID_ID.equals(newRdId)) {
                    IEffectInfo newInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(newRdId);
                    if (newInfo != null) {
                        int downloadStatus = newInfo.getDownloadStatus();
                        if (downloadStatus == 3) {
                            applyEffect(newInfo);
                            return;
                        }
                    }
                }

                if (effectInfo.getDownloadStatus() == 3
                        && effectInfo.getDetailType() != 2000) {
                    applyEffect(effectInfo);
                }
                return;
            }
            // A non-local change is applied only when its download status is 3 and
            // DefaultItemProvider reports it as selected.
            if (effectInfo.getDownloadStatus() == 3 && DefaultItemProvider.getInstance().isFilterSelected(effectInfo)) {
                applyEffect(effectInfo);
            }
        }

        @Override
        public void onEffectTypeChanged(int type) {

        }
    };

    private boolean isLocalEffect(IEffectInfo info) {
        return info instanceof LocalEffectInfo;
    }


}
