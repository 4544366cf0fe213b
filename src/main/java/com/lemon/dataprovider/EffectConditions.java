/*
 * Supplies shared EffectCondition objects: one always satisfied, one never satisfied, and one tied
 * to the network state. Each getter creates its condition on first use and returns that same
 * object afterwards.
 */
package com.lemon.dataprovider;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lemon.dataprovider.effect.EffectCondition;

public class EffectConditions {

    private static EffectCondition alwaysTrue;
    private static EffectCondition alwaysFalse;
    private static EffectCondition wifiOnly;

    public static EffectCondition getAlwaysTrueCondition() {
        if (alwaysTrue == null) {
            alwaysTrue = new EffectCondition() {
                @Override
                public boolean isSatisfied() {
                    return true;
                }
            };
        }
        return alwaysTrue;
    }

    public static EffectCondition getAlwaysFalseCondition() {
        if (alwaysFalse == null) {
            alwaysFalse = new EffectCondition() {
                @Override
                public boolean isSatisfied() {
                    return false;
                }
            };
        }
        return alwaysFalse;
    }

    public static EffectCondition getWifiCondition() {
        if (wifiOnly == null) {
            wifiOnly = new EffectCondition() {
                @Override
                public boolean isSatisfied() {
                    // Evaluated on every isSatisfied call, using the context from AppContextHolder
                    // and comparing the result against the WIFI value.
                    return com.bytedance.common.utility.p.aO(AppContextHolder.getInstance().getContext())
                            == com.bytedance.common.utility.p.b_2.WIFI;
                }
            };
        }
        return wifiOnly;
    }

}
