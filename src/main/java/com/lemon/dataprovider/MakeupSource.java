/*
 * Style data access: lists, featured items, a version number, groups and lookup by id.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface MakeupSource extends EffectSource {

    List<IEffectInfo> getStyleList();

    List<IEffectInfo> getStyleFeatured();

    long getStyleVersion();

    List<EffectGroup> getStyleAll();

    EffectGroup getStyleById(long resourceId);

}
