/*
 * Looks up effects by resource id; getEffectById simply forwards to getEffectInfoById.
 */
package com.lemon.dataprovider;

interface EffectLookup {

    IEffectInfo getEffectInfoById(long resourceId);

    default IEffectInfo getEffectById(long resourceId) {
        return getEffectInfoById(resourceId);
    }

}
