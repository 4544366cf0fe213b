/*
 * Read-only view of the beauty effect data: the full list, single current entries and the history.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface BeautyEffectSource extends EffectSource {

    List<IEffectInfo> getBeautyList();

    IEffectInfo getBeautyOne();

    IEffectInfo getBeautySelected();

    IEffectInfo getBeautyPending();

    IEffectInfo getBeautyDefault();

    IEffectInfo getBeautyLatest();

    List<IEffectInfo> getBeautyHistory();

}
