/*
 * Source that exposes the current filter effect list.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface FilterSource extends EffectSource {

    List<IEffectInfo> getFilterList();

}
