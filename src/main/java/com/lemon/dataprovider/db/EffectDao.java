/*
 * Declares the storage operations on effect types, effect infos and style labels that
 * EffectDaoManager calls, reading and writing id lists keyed by detail type and resource id.
 */
package com.lemon.dataprovider.db;

import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public interface EffectDao {

    //清空所有缓存数据
    void clearCache();

    //检查数据是否已加载
    boolean isDataReady();

    //判断是否正在更新数据
    boolean isLoading();

    //获取同一类特效
    EffectType loadEffectType(int detailType, String reportName);

    //保存特效数据
    void saveEffect(IEffectInfo effectInfo);

    //删除特效数据
    void deleteEffect(IEffectInfo effectInfo);

    //删除掉已失效的特效列表
    void removeEffectType(EffectType typeEntity);

    List<EffectType> getEffectTypes();

    List<IEffectInfo> getEffectInfosByIds(List<Long> effectIds, String reportName);

    IEffectInfo getEffectInfo(long resourceId, String reportName);

    EffectLabelEntity getStyleGroup(long labelId);

    /**
     * removeIds holds the resource ids dropped since the previous list, or null when there was no
     * earlier type or nothing was dropped; the manager passes its list version as effectTypeId.
     */
    void updateEffects(int detailType, long effectTypeId, List<IEffectInfo> effectList, List<Long> removeIds, int labelFlag);

    void updateStyleGroups(int detailType, long effectTypeId, List<EffectGroup> effectGroups, List<Long> removeGroupIds, List<Long> removeEffectIds, int labelFlag, long labelId);

}
