/*
 * Base for effect info types; getMd5 returns null unless overridden.
 */
package com.lemon.dataprovider;

public abstract class BaseEffectInfo implements IEffectInfo {

    @Override
    public String getMd5() {
        return null;
    }

}
