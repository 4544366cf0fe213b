/*
 * Applies or clears one effect as the host page and lifecycle change: selecting page 15 marks the
 * controller resumed and applies the effect, onPageChanged(15) clears it, and onResume reapplies
 * it only while resumed. Clearing sends the same detail type with an empty URL. The effect info is
 * fetched lazily from the provider and cached, and the static disabled flag is shared by every
 * instance.
 */
package com.garreza.sweet.plugin.camera.capture.format.effect;

import android.support.annotation.NonNull;

import com.garreza.sweet.plugin.main.page.effect.EffectPlayer;
import com.garreza.sweet.plugin.composer.LifecycleListener;
import com.lemon.dataprovider.IEffectInfo;

public class EffectController implements LifecycleListener {
    private boolean resumed;
    /**
     * Static, so setDisabled affects all controllers at once; it is checked on each readiness
     * test, not when the effect was first applied.
     */
    private static boolean disabled;
    private EffectPlayer effectPlayer;
    private IEffectInfo effectInfo;
    private EffectInfoProvider infoProvider;

    public EffectController(@NonNull EffectPlayer effectPlayer, @NonNull EffectInfoProvider infoProvider) {
        this.effectPlayer = effectPlayer;
        this.infoProvider = infoProvider;
    }

    public static void setDisabled(boolean disabled) {
        EffectController.disabled = disabled;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onIndexSelected(int page) {
        // 15 is the camera page
        if (page == 15) {
            resumed = true;
            if (isEffectReady()) {
                applyEffect(effectInfo);
            }
        }
    }

    @Override
    public void onResume() {
        if (!isEffectReady()) {
            // When disabled but effect info exists, this clears the effect; when no info has been
            // obtained, clearEffect returns without doing anything.
            clearEffect(effectInfo);
        } else if (isEffectReady() && resumed) {
            applyEffect(effectInfo);
        }
    }

    @Override
    public void onPageChanged(int page) {
        if (page == 15) {
            resumed = false;
            clearEffect(effectInfo);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    private boolean isEffectReady() {
        // The provider is asked again only while no info is cached; once non-null, effectInfo is
        // never refreshed.
        if (effectInfo == null && infoProvider != null) {
            effectInfo = infoProvider.getEffectInfo();
        }
        return !disabled && effectInfo != null;
    }

    private void applyEffect(IEffectInfo effectInfo) {
        if (effectInfo == null) {
            return;
        }
        effectPlayer.applyEffect(effectInfo.getDetailType(), effectInfo.getUnzipUrl(), null, null);
    }

    private void clearEffect(IEffectInfo effectInfo) {
        if (effectInfo == null) {
            return;
        }
        effectPlayer.applyEffect(effectInfo.getDetailType(), "", null, null);
    }

    public interface EffectInfoProvider {
        IEffectInfo getEffectInfo();
    }
}
