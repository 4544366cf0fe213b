/*
 * Getters for the makeup category lists: featured, new, hot, collection, search and recent
 * effects.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface CategorySource extends EffectSource {

    List<IEffectInfo> getMakeupFeatured();

    List<IEffectInfo> getMakeupNew();

    List<IEffectInfo> getMakeupHot();

    List<IEffectInfo> getMakeupCollection();

    List<IEffectInfo> getMakeupSearch();

    List<IEffectInfo> getMakeupRecent();

}
