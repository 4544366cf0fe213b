/*
 * Loads effect data from EffectDaoManager once and spreads it across the in-memory managers. When
 * the database is ready, requestReal() copies each stored group into EffectRepository,
 * FilterListProvider, MakeupEffectManager and BeautyEffectManager; otherwise it resets the config
 * version. It then merges cached effect infos, registers a change listener, marks itself done and
 * ends the request, so the next requester in the chain runs.
 */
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

public class DaoRequester extends AbstractRequester {

    private EffectDaoManager effectDaoManager;

    /**
     * Set after the first load; from then on needRequest() is false, so later request() calls go
     * straight to the next requester.
     */
    private boolean hasRequest;

    public DaoRequester() {
        effectDaoManager = EffectDaoManager.getInstance();
    }

    @Override
    protected void requestReal() {
        effectDaoManager.isLoading();
        if (effectDaoManager.isDataReady()) {
            // Each setter takes a list and the id that getEffectId() returns for the number passed
            // next to it; for example, the style groups go with getEffectId(15) and
            // getEffectVersion(15).
            EffectRepository.getInstance().setGroups(effectDaoManager.getStyleGroups(), effectDaoManager.getEffectId(15), effectDaoManager.getEffectVersion(15));
            FilterListProvider.getInstance().updateFilterList(effectDaoManager.getFilterEffects(), effectDaoManager.getEffectId(5));
            MakeupEffectManager.getInstance().setEffectsType7(effectDaoManager.getMakeupLipEffects(), effectDaoManager.getEffectId(7));
            MakeupEffectManager.getInstance().setEffectsType8(effectDaoManager.getMakeupEyeEffects(), effectDaoManager.getEffectId(8));
            MakeupEffectManager.getInstance().setEffectsType6(effectDaoManager.getMakeupEffects(), effectDaoManager.getEffectId(6));
            MakeupEffectManager.getInstance().setEffectsType9(effectDaoManager.getMakeupCheekEffects(), effectDaoManager.getEffectId(9));
            MakeupEffectManager.getInstance().setEffectsType10(effectDaoManager.getMakeupBrowEffects(), effectDaoManager.getEffectId(10));
            MakeupEffectManager.getInstance().setEffectsType19(effectDaoManager.getMakeupOtherEffects(), effectDaoManager.getEffectId(19));
            BeautyEffectManager.getInstance().setEffectList(effectDaoManager.getBeautyEffects(), effectDaoManager.getEffectId(4));
            BeautyEffectManager.getInstance().setFilterEffect(effectDaoManager.getBeautyFaceEffect(), effectDaoManager.getEffectId(18));
            BeautyEffectManager.getInstance().setBodyEffect(effectDaoManager.getBeautyBodyEffect(), effectDaoManager.getEffectId(20));
            BeautyEffectManager.getInstance().setMakeupEffect(effectDaoManager.getBeautyFilterEffect(), effectDaoManager.getEffectId(14));
            BeautyEffectManager.getInstance().setStickerEffect(effectDaoManager.getBeautyLookEffect(), effectDaoManager.getEffectId(17));
            BeautyEffectManager.getInstance().setMainEffect(effectDaoManager.getBeautyDefaultEffect(), effectDaoManager.getEffectId(3));
            // markReady() and enabling default effects happen only after every manager has been
            // filled.
            effectDaoManager.markReady();
            DataProvider.getInstance().setDefaultEffectEnabled(true);
        } else {
            // Database not ready: the stored version drops to DEFAULT_CONFIG_VERSION (0).
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }

        List<IEffectInfo> cache = effectDaoManager.getEffectInfoList();
        // A null list and an empty list both take the reapplySourceEffects() branch.
        if (cache != null && !cache.isEmpty()) {
            EffectCacheManager.getInstance().mergeEffects(cache);
        } else {
            EffectCacheManager.getInstance().reapplySourceEffects();
        }
        effectDaoManager.registerChangeListener();
        // hasRequest must be set before endRequesting(), which clears the running flag and calls
        // next.request().
        hasRequest = true;
        endRequesting();
    }

    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }
}
