/*
 * Finds ready effects for the single beauty effect and for default effects of detail type 4, and
 * hands each one to the callback. An effect whose status is 3 is reported at once. Otherwise it is
 * applied by resource id, and the source list is searched for a ready effect of the same detail
 * type.
 */
package com.garreza.plus.albumimport;

import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public class EffectPreloader {
    interface EffectCallback {
        /**
         * isDefault is false for the beauty path and true for entries from the default list.
         */
        void onEffectReady(IEffectInfo effect, boolean isDefault);
    }

    private EffectCallback callback;

    EffectPreloader(EffectCallback callback) {
        this.callback = callback;
    }

    void preloadEffects() {
        IEffectInfo beauty = DataProvider.getInstance().getBeautyEffects().getBeautyOne();
        if (beauty != null) {
            if (beauty.getDownloadStatus() == 3) {
                callback.onEffectReady(beauty, false);
            } else {
                DataProvider.getInstance().applyEffect(beauty.getResourceId());
                downloadFirstOfType(beauty.getDetailType(), false);
            }
        }

        List<IEffectInfo> defaultEffects = DataProvider.getInstance().getDefaultEffects();
        if (defaultEffects != null)
            for (IEffectInfo effect : defaultEffects) {
                if (effect.getDetailType() == 4) {
                    if (effect.getDownloadStatus() == 3) {
                        callback.onEffectReady(effect, true);
                        continue;
                    }
                    DataProvider.getInstance().applyEffect(effect.getResourceId());
                    downloadFirstOfType(effect.getDetailType(), true);
                }
            }
    }

    /**
     * Reports at most one effect: the first non-null entry, in list order, with the given type and
     * status 3. If none matches, the callback is not called.
     */
    private void downloadFirstOfType(int type, boolean isDefault) {
        List<IEffectInfo> effectInfoList = DataProvider.getInstance().getSourceEffects();
        for (IEffectInfo info : effectInfoList) {
            if (info != null) {
                if (type == info.getDetailType()) {
                    if (info.getDownloadStatus() == 3) {
                        callback.onEffectReady(info, isDefault);
                        break;
                    }
                }
            }
        }
    }
}
