/*
 * Holds six lists of makeup effects, each tied to one type code, and tells EffectPublisher
 * listeners when one is replaced. Each setter stores its list and posts notifyChanged with the
 * matching code and patch id. Each getter returns the stored list, which is null until set. Lookup
 * of a single effect by id goes to the EffectFactory singleton.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectFactory;

import java.util.List;

public class MakeupEffectManager extends EffectPublisher implements CategorySource {

    private static volatile MakeupEffectManager instance;

    /**
     * Getter mapping: type 6 featured, 7 new, 8 hot, 9 collection, 10 search, 19 recent.
     */
    private List<IEffectInfo> effectsType6;
    private List<IEffectInfo> effectsType7;
    private List<IEffectInfo> effectsType8;
    private List<IEffectInfo> effectsType9;
    private List<IEffectInfo> effectsType10;
    private List<IEffectInfo> effectsType19;

    private MakeupEffectManager() {
    }

    public static MakeupEffectManager getInstance() {
        if (instance == null) {
            synchronized (MakeupEffectManager.class) {
                if (instance == null) {
                    instance = new MakeupEffectManager();
                }
            }
        }
        return instance;
    }

    public void setEffectsType6(List<IEffectInfo> effectsType6, long patchId) {
        // No equality check is made, so every call notifies, even when the same list is passed
        // again.
        this.effectsType6 = effectsType6;
        notifyChanged(IEffectInfo.CODE_6, patchId);
    }

    public void setEffectsType7(List<IEffectInfo> effectsType7, long patchId) {
        this.effectsType7 = effectsType7;
        notifyChanged(IEffectInfo.CODE_7, patchId);
    }

    public void setEffectsType8(List<IEffectInfo> effectsType8, long patchId) {
        this.effectsType8 = effectsType8;
        notifyChanged(IEffectInfo.CODE_8, patchId);
    }

    public void setEffectsType9(List<IEffectInfo> effectsType9, long patchId) {
        this.effectsType9 = effectsType9;
        notifyChanged(IEffectInfo.CODE_9, patchId);
    }

    public void setEffectsType10(List<IEffectInfo> effectsType10, long patchId) {
        this.effectsType10 = effectsType10;
        notifyChanged(IEffectInfo.CODE_10, patchId);
    }

    public void setEffectsType19(List<IEffectInfo> effectsType19, long patchId) {
        this.effectsType19 = effectsType19;
        notifyChanged(IEffectInfo.CODE_19, patchId);
    }

    @Override
    public IEffectInfo getEffectInfoById(long resourceId) {
        return EffectFactory.getInstance().getEffectInfo(resourceId);
    }

    @Override
    public List<IEffectInfo> getMakeupFeatured() {
        return this.effectsType6;
    }

    @Override
    public List<IEffectInfo> getMakeupNew() {
        return this.effectsType7;
    }

    @Override
    public List<IEffectInfo> getMakeupHot() {
        return this.effectsType8;
    }

    @Override
    public List<IEffectInfo> getMakeupCollection() {
        return this.effectsType9;
    }

    @Override
    public List<IEffectInfo> getMakeupSearch() {
        return this.effectsType10;
    }

    @Override
    public List<IEffectInfo> getMakeupRecent() {
        return this.effectsType19;
    }

}
