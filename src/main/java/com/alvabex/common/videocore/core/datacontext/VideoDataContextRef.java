/*
 * A process-wide singleton, built as a one-constant enum, that tracks the video players in use: a
 * map from a string flag to a player, plus a separate current player. Registering a player also
 * makes it current, and unregistering any flag clears the current player. Lookups by flag fall
 * back to the current player when the flag is empty. The config and data-context getters work from
 * the player found this way, returning the default config or null when there is none.
 */
package com.alvabex.common.videocore.core.datacontext;

import android.text.TextUtils;

import com.alvabex.common.videocore.core.playback.base.BaseVideoPlayer;
import com.alvabex.common.videocore.listener.VideoSdk.PlayerConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum VideoDataContextRef {
    REF;

    private static String TAG = "VideoDataContextRef";
    /**
     * ConcurrentHashMap rejects null keys and values, so registerController checks both before
     * putting.
     */
    private Map<String, BaseVideoPlayer> controllerMap = new ConcurrentHashMap<>();
    private BaseVideoPlayer currentController;
    private PlayerConfig videoCoreConfig;

    public void setCurrentController(BaseVideoPlayer controller) {
        if (controller == null) {
            // A null controller removes the entry stored under this class's own TAG key and also
            // clears the current reference.
            unregisterController(TAG);
            currentController = null;
        } else {
            currentController = controller;
            registerController(TAG, currentController);
        }
    }

    public void registerController(String controlFlag, BaseVideoPlayer controller) {
        if (null != controlFlag && null != controller) {
            controllerMap.put(controlFlag, controller);
        }
        // The current controller is replaced even when the flag is null and nothing goes into the
        // map.
        if (controller != null) {
            currentController = controller;
        }
    }

    public void unregisterController(String controlFlag) {
        if (null != controlFlag) {
            controllerMap.remove(controlFlag);
            // Current is cleared whichever flag is removed, even one that does not name the
            // current player.
            currentController = null;
        }
    }

    public BaseVideoPlayer getCurrentController() {
        return currentController;
    }

    public BaseVideoPlayer getCurrentController(String controlFlag) {
        if (TextUtils.isEmpty(controlFlag)) {
            return getCurrentController();
        } else {
            return controllerMap.get(controlFlag);
        }
    }

    public PlayerConfig getCurrentCoreConfig() {
        BaseVideoPlayer curController = getCurrentController();
        if (curController != null) {
            return curController.getConfig();
        }
        // With no current player, the config given to setDefaultCoreConfig is returned, which may
        // be null.
        return videoCoreConfig;
    }

    public void setDefaultCoreConfig(PlayerConfig videoCoreConfig) {
        this.videoCoreConfig = videoCoreConfig;
    }

    public <T extends VideoDataContext> T getCurrentVideoDataContext(Class<T> dataContextClazz) {
        BaseVideoPlayer controller = getCurrentController();
        T dataContext = null;
        if (null != controller) {
            VideoDataContext context = controller.getDataContext();
            // Requires an exact class match, so a subclass instance of the requested type yields
            // null. A mismatch gives null rather than a ClassCastException.
            if (null != context && context.getClass().equals(dataContextClazz)) {
                dataContext = (T) context;
            }
        }
        return dataContext;
    }

    public <T extends VideoDataContext> T getCurrentVideoDataContext(String controlFlag, Class<T> dataContextClazz) {
        if (TextUtils.isEmpty(controlFlag)) {
            return getCurrentVideoDataContext(dataContextClazz);
        } else {
            BaseVideoPlayer controller = getCurrentController(controlFlag);
            T dataContext = null;
            if (null != controller) {
                VideoDataContext context = controller.getDataContext();
                if (null != context && context.getClass().equals(dataContextClazz)) {
                    dataContext = (T) context;
                }
            }
            return dataContext;
        }
    }

}
