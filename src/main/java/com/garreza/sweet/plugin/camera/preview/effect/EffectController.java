package com.garreza.sweet.plugin.camera.preview.effect;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.CameraController;

import java.lang.ref.WeakReference;

/**
 * The camera preview's male makeup. The settings page's "remove makeup" switch turns it on or off
 * (it stores "sys.delete.makeup.flag", 1 meaning removed); a preview that is running gets the
 * change at once, and each new preview gets it when its camera is ready.
 */
public class EffectController {

    private static WeakReference<CameraController> camera = new WeakReference<>(null);

    public static boolean isMaleMakeupEnabled() {
        return KeyValueStore.getInstance().getInt("sys.delete.makeup.flag", 1) != 1;
    }

    public static void setMaleMakeupEnabled(boolean enabled) {
        CameraController controller = camera.get();
        if (controller != null) {
            // Its body sets the recorder's male makeup state.
            controller.setEffectAudioMute(enabled);
        }
    }

    /** The preview's camera, once ready: it gets the current state. */
    public static void attach(CameraController controller) {
        camera = new WeakReference<>(controller);
        setMaleMakeupEnabled(isMaleMakeupEnabled());
    }
}
