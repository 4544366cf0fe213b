/*
 * Holds one effect type in memory: its detail type, effect id, the resource ids of its effects,
 * label flag, style group ids and list version. The fields are package-private, so db classes such
 * as EffectDaoManager read them directly.
 */
package com.lemon.dataprovider.db;

import java.util.List;

public class EffectType {

    int detailType;

    //唯一id 对应effect info里面的detail id <用于获取对应特效数据>
    long effectId;

    //当前下的特效列表 根据effect_detail_id区分  不同的type code,列表里面会有重复的特效数据存在 如:美妆一列 会存在美妆大类下的多个明星脸或产品特效.
    List<Long> effectList;

    int labelFlag;

    List<Long> groupIds;

    /**
     * EffectDaoManager.getEffectVersion returns this value; the class has no getter for it.
     */
    long version;

    public EffectType(int detailType, long effectId, List<Long> effectList, int labelFlag, List<Long> groupIds, long version) {
        this.detailType = detailType;
        this.effectId = effectId;
        this.effectList = effectList;
        this.labelFlag = labelFlag;
        this.groupIds = groupIds;
        this.version = version;
    }

    public int getDetailType() {
        return detailType;
    }

    public long getEffectId() {
        return effectId;
    }

    public int getLabelFlag() {
        return labelFlag;
    }

    public List<Long> getEffectList() {
        return effectList;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }
}
