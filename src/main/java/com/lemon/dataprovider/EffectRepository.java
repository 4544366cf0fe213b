/*
 * Process-wide store of effect lists and effect groups that notifies listeners, through the
 * inherited EffectPublisher, when a setter changes them. The style list seen by readers holds the
 * extra effects followed by the raw effects and is rebuilt by both setRawEffects and
 * setExtraEffects. Setters post CODE_15 change events with the caller's patchId, and setGroups
 * also forwards its extra value, which getStyleVersion reports.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.util.NullSafeEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EffectRepository extends EffectPublisher implements MakeupSource {

    /**
     * Volatile, with double-checked locking in getInstance, so only one instance is built across
     * threads.
     */
    private static volatile EffectRepository instance;
    public static final String DEFAULT_ID = "0";
    private List<IEffectInfo> rawEffects;
    private List<IEffectInfo> mergedEffects;
    private List<EffectGroup> groups;
    private List<EffectGroup> rawGroups;
    /**
     * Starts as an empty list, and setExtraEffects reads isEmpty before storing, so this field is
     * not null and getStyleFeatured returns a list.
     */
    private volatile List<IEffectInfo> extraEffects = Collections.emptyList();
    /**
     * Last extra passed to setGroups; -1 until the first call.
     */
    private long lastGroupId = -1;


    private EffectRepository() {

    }

    public static EffectRepository getInstance() {
        if (instance == null) {
            synchronized (EffectRepository.class) {
                if (instance == null) {
                    instance = new EffectRepository();
                }
            }
        }

        return instance;
    }

    public void setRawEffects(List<IEffectInfo> effects, long patchId) {
        // When NullSafeEquals reports the lists equal, nothing is stored and no event is posted.
        if (NullSafeEquals.areEqual(rawEffects, effects)) return;
        this.rawEffects = effects;
        // extra effects are placed in front of the raw ones
        if (!extraEffects.isEmpty()) {
            // Example: extras [A] and effects [B, C] give a style list [A, B, C]; a null effects
            // list leaves just [A].
            List<IEffectInfo> tempEffects = new ArrayList<>();
            if (extraEffects != null) {
                tempEffects.addAll(extraEffects);
            }
            if (effects != null) {
                tempEffects.addAll(effects);
            }
            this.mergedEffects = tempEffects;
        } else {
            // Without extras the caller's list is stored as is, so later changes to it show
            // through getStyleList.
            this.mergedEffects = effects;
        }
        notifyChanged(IEffectInfo.CODE_15, patchId);
    }

    public void setGroups(List<EffectGroup> groups, long patchId, long extra) {
        // Recorded before the equality check, so getStyleVersion follows the latest extra even
        // when the groups are unchanged and no event is sent.
        lastGroupId = extra;
        if (NullSafeEquals.areEqual(this.rawGroups, groups)) return;
        this.rawGroups = groups;
        // Both fields refer to the same list.
        this.groups = groups;
        notifyChangedWithExtra(IEffectInfo.CODE_15, patchId, extra);
    }

    public void setExtraEffects(List<IEffectInfo> extraEffects, int patchId) {
        // An empty list is ignored, so extras can't be cleared here. The style list then holds
        // the extras followed by the current raw effects.
        if (extraEffects.isEmpty()) {
            return;
        }
        this.extraEffects = extraEffects;
        // Rebuilt and posted even if the same extras were set before, since no equality check is
        // made here.
        List<IEffectInfo> tempEffects = new ArrayList<>(extraEffects);
        if (rawEffects != null) {
            tempEffects.addAll(rawEffects);
        }
        this.mergedEffects = tempEffects;
        notifyChanged(IEffectInfo.CODE_15, patchId);
    }

    public List<IEffectInfo> getRawEffects() {
        return this.rawEffects;
    }

    @Override
    public List<IEffectInfo> getStyleList() {
        return this.mergedEffects;
    }

    @Override
    public List<EffectGroup> getStyleAll() {
        return this.groups;
    }

    @Override
    public List<IEffectInfo> getStyleFeatured() {
        return this.extraEffects;
    }

    @Override
    public IEffectInfo getEffectInfoById(long resourceId) {
        // Looks the id up in EffectFactory rather than in the lists held here.
        return EffectFactory.getInstance().getEffectInfo(resourceId);
    }

    @Override
    public long getStyleVersion() {
        return this.lastGroupId;
    }

    public List<EffectGroup> getRawGroups() {
        return this.rawGroups;
    }

    @Override
    public EffectGroup getStyleById(long id) {
        List<EffectGroup> groups = getStyleAll();
        if (groups != null && groups.size() > 0) {
            // This id returns the first group without searching its effects.
            if (id == 5000000) {
                return groups.get(0);
            }
            // Returns the first group, in list order, that holds an effect with this resource id;
            // null when none matches or there are no groups.
            for (EffectGroup g : groups) {
                for (IEffectInfo info : g.getEffectList()) {
                    if (info.getResourceId()==id) {
                        return g;
                    }
                }
            }
        }
        return null;
    }

}
