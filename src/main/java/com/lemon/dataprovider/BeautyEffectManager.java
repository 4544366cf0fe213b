/*
 * Holds one process-wide set of currently chosen beauty effects, made of one list and five single
 * slots, and reports each real change to subscribers through the inherited notifyChanged with a
 * per-slot code and the caller's effect id. Setters compare the new value with the stored one
 * through NullSafeEquals and notify only when they differ, so setting the same value again is
 * silent. The BeautyEffectSource getters read the slots back under different names.
 * getBeautyHistory lazily builds a fixed list of local face-adjustment sub-effects and registers
 * them with EffectFactory, the same factory that getEffectInfoById queries.
 */
package com.lemon.dataprovider;

import android.content.Context;

import com.garreza.sweet.common.app.AppContextHolder;
import com.example.libdataprovider.R;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.util.NullSafeEquals;
import com.monitor.cloudmessage.device.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BeautyEffectManager extends EffectPublisher implements BeautyEffectSource{

    /**
     * volatile so that a thread seeing a non-null reference in the unlocked check also sees the
     * finished constructor work.
     */
    private static volatile BeautyEffectManager instance;

    /**
     * Built by the first getBeautyHistory call and reused after that; null until then.
     */
    private List<IEffectInfo> faceEffects;
    /**
     * Assigned only in setEffectList and only with a non-empty list, so once set it is never
     * cleared.
     */
    private List<IEffectInfo> effectList;

    private IEffectInfo mainEffect;

    private IEffectInfo filterEffect;

    private IEffectInfo makeupEffect;

    private IEffectInfo stickerEffect;

    private IEffectInfo bodyEffect;


    private BeautyEffectManager() {
        super();
    }

    public static BeautyEffectManager getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops a thread that waited on the lock from building a second instance.
        if(instance == null){
            synchronized (BeautyEffectManager.class){
                if(instance == null){
                    instance = new BeautyEffectManager();
                }
            }
        }
        return instance;
    }

    public void setEffectList(List<IEffectInfo> effectList,long effectId){
        // Input that CollectionUtils.isEmpty treats as empty leaves the stored list untouched and
        // sends no notification.
        if (!CollectionUtils.isEmpty(effectList)) {
            // When NullSafeEquals.equalsList reports the lists equal, the stored reference is kept
            // and code 4 is not sent.
            if(!NullSafeEquals.equalsList(this.effectList, effectList)) {
                this.effectList = effectList;
                notifyChanged(4,effectId);
            }
        }
    }

    /**
     * Same as setEffectList but always passes -1 as the effect id.
     */
    public void setEffectListDefault(List<IEffectInfo> effectList){
        setEffectList(effectList,-1);
    }

    public void setMainEffect(IEffectInfo mainEffect,long effectId){
        // Null is rejected, so once this slot is set it cannot be cleared; setFilterEffect and
        // setBodyEffect follow the same rule.
        if (mainEffect != null && !NullSafeEquals.equals(this.mainEffect, mainEffect)) {
            this.mainEffect = mainEffect;
            notifyChanged(3,effectId);
        }
    }

    public void setFilterEffect(IEffectInfo filterEffect,long effectId){
        if (filterEffect != null && !NullSafeEquals.equals(this.filterEffect, filterEffect)) {
            this.filterEffect = filterEffect;
            notifyChanged(18,effectId);
        }
    }

    public void setMakeupEffect(IEffectInfo makeupEffect,long effectId){
        // Unlike the main, filter and body setters, there is no null guard: passing null over a
        // set value clears the slot and notifies with code 14.
        if (!NullSafeEquals.equals(this.makeupEffect, makeupEffect)) {
            this.makeupEffect = makeupEffect;
            notifyChanged(14,effectId);
        }
    }

    public void setStickerEffect(IEffectInfo stickerEffect,long effectId){
        // Also accepts null, so the sticker slot can be cleared; a real change notifies with code
        // 17.
        if (!NullSafeEquals.equals(this.stickerEffect, stickerEffect)) {
            this.stickerEffect = stickerEffect;
            notifyChanged(17,effectId);
        }
    }

    public void setBodyEffect(IEffectInfo bodyEffect,long effectId){
        if (bodyEffect != null && !NullSafeEquals.equals(this.bodyEffect, bodyEffect)) {
            this.bodyEffect = bodyEffect;
            notifyChanged(20,effectId);
        }
    }

    /**
     * Each Default variant forwards to its setter with -1 as the effect id, keeping the same null
     * and equality rules.
     */
    public void setMainEffectDefault(IEffectInfo mainEffect){
        setMainEffect(mainEffect, -1);
    }

    public void setFilterEffectDefault(IEffectInfo filterEffect){
        setFilterEffect(filterEffect, -1);
    }

    public void setMakeupEffectDefault(IEffectInfo makeupEffect){
        setMakeupEffect(makeupEffect,-1);
    }

    public void setStickerEffectDefault(IEffectInfo stickerEffect){
        setStickerEffect(stickerEffect,-1);
    }

    public void setBodyEffectDefault(IEffectInfo bodyEffect){
        setBodyEffect(bodyEffect,-1);
    }

    /**
     * Getter names differ from field names: getBeautyOne returns mainEffect, getBeautySelected
     * returns filterEffect, getBeautyPending returns bodyEffect, getBeautyDefault returns
     * makeupEffect and getBeautyLatest returns stickerEffect.
     */
    @Override
    public List<IEffectInfo> getBeautyList() {
        return effectList;
    }

    @Override
    public IEffectInfo getBeautyOne() {
        return mainEffect;
    }

    @Override
    public IEffectInfo getBeautySelected() {
        return filterEffect;
    }

    @Override
    public IEffectInfo getBeautyPending() {
        return bodyEffect;
    }

    @Override
    public IEffectInfo getBeautyDefault() {
        return makeupEffect;
    }

    @Override
    public IEffectInfo getBeautyLatest() {
        return stickerEffect;
    }

    @Override
    public List<IEffectInfo> getBeautyHistory() {
        // The list is built only on the first call; later calls return the same list object,
        // including any changes callers have made to it.
        if(faceEffects == null) {
            Context context = AppContextHolder.getInstance().getContext();
            faceEffects = new ArrayList<>();
            // Each entry pairs a fixed resource id with a localized label from the app resources;
            // the order of the adds is the order callers see.
            IEffectInfo subInfo = new SubEffectInfo(90004, AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_big_face));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90005, context.getString(R.string.str_local_filter_thin_nose));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90003, context.getString(R.string.str_local_filter_samll_face));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90002, context.getString(R.string.str_local_filter_cut_face));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90012, context.getString(R.string.str_local_filter_thin_cheekbone));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90013, context.getString(R.string.str_local_filter_thin_mandible));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90024, context.getString(R.string.str_local_filter_v_face));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90006, context.getString(R.string.str_local_filter_jaw));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90025, context.getString(R.string.str_local_filter_sharp_thin));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(900018, context.getString(R.string.str_local_filter_remove_nasolabialFolds));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90007, context.getString(R.string.str_local_filter_forehead));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90011, context.getString(R.string.str_local_filter_eye_corners));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90022, context.getString(R.string.str_local_filter_eye_spacing));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90023, context.getString(R.string.str_local_filter_move_eye));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90015, context.getString(R.string.str_local_filter_brighten_eye));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90017, context.getString(R.string.str_local_filter_remove_pouch));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90008, context.getString(R.string.str_local_filter_long_nose));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90014, context.getString(R.string.str_local_filter_shrunk));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90009, context.getString(R.string.str_local_filter_mouth));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90016, context.getString(R.string.str_local_filter_brighten_teeth));
            faceEffects.add(subInfo);

            subInfo = new SubEffectInfo(90010, context.getString(R.string.str_local_filter_mouth_corners));
            faceEffects.add(subInfo);

            // Hands every entry to the EffectFactory singleton, the same one getEffectInfoById
            // reads from.
            for (IEffectInfo effectInfo : faceEffects) {
                EffectFactory.getInstance().putEffectInfo(effectInfo);
            }
        }
        return faceEffects;
    }


    @Override
    public IEffectInfo getEffectInfoById(long resourceId) {
        // Looks up the id in EffectFactory rather than in the slots held by this class.
        return EffectFactory.getInstance().getEffectInfo(resourceId);
    }


    /**
     * Empty override: this manager adds no step to onBeforeRefresh.
     */
    @Override
    protected void onBeforeRefresh() {

    }


    /**
     * Minimal effect record used only for the face-adjustment list. It carries an id and a display
     * name, is tagged BEAUTY and reports itself as a sub-effect. Every other getter returns a
     * constant: download status 3, detail type 0, and no URLs, params or sub-list.
     */
    private class SubEffectInfo extends BaseEffectInfo {

        private long resourceId;
        private String displayName;
        public SubEffectInfo(long resourceId, String displayName) {
            this.resourceId = resourceId;
            this.displayName=displayName;
        }

        /**
         * The entry stays in the cached list, so renaming it changes what later getBeautyHistory
         * callers see.
         */
        public void setDisplayName(String name){
            this.displayName=name;
        }

        public void setResourceId(long resourceId){
            this.resourceId=resourceId;
        }

        @Override
        public long getResourceId() {
            return resourceId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getTag() {
            return "BEAUTY";
        }

        @Override
        public int getDetailType() {
            return 0;
        }

        @Override
        public String getFeaturePack() {
            return null;
        }

        @Override
        public boolean isAutoDownload() {
            return false;
        }

        @Override
        public int getDownloadStatus() {
            return 3;
        }

        @Override
        public boolean hasAction() {
            return false;
        }

        @Override
        public boolean isNone() {
            return false;
        }

        @Override
        public ParamSource getParam() {
            return null;
        }

        @Override
        public EffectLockInfo getLockParam() {
            return null;
        }

        @Override
        public boolean isHasSubList() {
            return false;
        }

        @Override
        public List<IEffectInfo> getSubEffectInfo() {
            return null;
        }

        @Override
        public boolean isSubEffect() {
            return true;
        }

        @Override
        public boolean isTouchable() {
            return false;
        }

        @Override
        public String getTips() {
            return "";
        }

        @Override
        public long getTipsDuration() {
            return 0;
        }

        @Override
        public String getRemarkName() {
            return null;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getIconSelUrl() {
            return null;
        }

        @Override
        public String getIconFullUrl() {
            return null;
        }

        @Override
        public String getIconSelFullUrl() {
            return null;
        }

        @Override
        public String getUnzipUrl() {
            return null;
        }

        @Override
        public int getVersion() {
            return 0;
        }


        @Override
        public IEffectInfo clone() {
            // Only the id and the name are copied, because every other getter returns a constant.
            return new SubEffectInfo(this.getResourceId(),this.getDisplayName());
        }
    }
}
