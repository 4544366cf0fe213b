package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.MakeupEffectManager;
import com.lemon.dataprovider.db.EffectDaoManager;

import java.util.List;

/**
 * Requester that loads effect data from the local database once per instance and pushes it into
 * the in-memory managers.
 */
public class DaoRequester extends AbstractRequester {

    private EffectDaoManager effectDaoManager;

    private boolean hasRequest;

    public DaoRequester() {
        effectDaoManager = EffectDaoManager.getInstance();
    }

    @Override
    protected void requestReal() {
        effectDaoManager.initialize();
        if (effectDaoManager.isDataAvailable()) {
            // The integer passed to getListData/getListTags selects a data group; each manager
            // gets the group matching its list.
            EffectRepository.getInstance().updateEffects(effectDaoManager.getEffectList(), effectDaoManager.getListData(15), effectDaoManager.getListTags(15));
            FilterListProvider.getInstance().updateFilterList(effectDaoManager.getFilterList(), effectDaoManager.getListData(5));
            MakeupEffectManager.getInstance().updateMakeupEffects(effectDaoManager.getMakeupEffects(), effectDaoManager.getListData(7));
            MakeupEffectManager.getInstance().updateMakeupCategories(effectDaoManager.getMakeupCategories(), effectDaoManager.getListData(8));
            MakeupEffectManager.getInstance().updateMakeupMaterials(effectDaoManager.getMakeupMaterials(), effectDaoManager.getListData(6));
            MakeupEffectManager.getInstance().updateMakeupLabels(effectDaoManager.getMakeupLabels(), effectDaoManager.getListData(9));
            MakeupEffectManager.getInstance().updateBeautyEffects(effectDaoManager.getBeautyEffects(), effectDaoManager.getListData(10));
            MakeupEffectManager.getInstance().updateBeautyLabels(effectDaoManager.getBeautyLabels(), effectDaoManager.getListData(19));
            BeautyEffectManager.getInstance().updateEffectList(effectDaoManager.getStickerEffects(), effectDaoManager.getListData(4));
            BeautyEffectManager.getInstance().updateEffectList(effectDaoManager.getFilterEffects(), effectDaoManager.getListData(18));
            BeautyEffectManager.getInstance().updateBeautyTags(effectDaoManager.getBeautyTags(), effectDaoManager.getListData(20));
            BeautyEffectManager.getInstance().updateBeautyCategories(effectDaoManager.getBeautyCategories(), effectDaoManager.getListData(14));
            BeautyEffectManager.getInstance().updateBeautyResources(effectDaoManager.getBeautyResources(), effectDaoManager.getListData(17));
            BeautyEffectManager.getInstance().updateBeautyDefaults(effectDaoManager.getBeautyDefaults(), effectDaoManager.getListData(3));
            // Data is marked loaded and ready only after every manager has been filled.
            effectDaoManager.markLoaded();
            DataProvider.getInstance().setDataReady(true);
        } else {
            // When no local data exists, the version goes back to the default, so a later fetch
            // does not treat the empty local state as current.
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }

        List<IEffectInfo> cache = effectDaoManager.getPendingEffects();
        // A null or empty pending list clears the effect cache instead of leaving stale entries.
        if (cache != null && !cache.isEmpty()) {
            EffectCacheManager.getInstance().cacheEffects(cache);
        } else {
            EffectCacheManager.getInstance().clearCache();
        }
        effectDaoManager.release();
        // hasRequest is set before endRequesting, so needRequest() is false by the time the next
        // requester runs and this one won't rerun.
        hasRequest = true;
        endRequesting();
    }

    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }
}
