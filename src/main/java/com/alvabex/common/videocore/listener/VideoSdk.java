/*
 * Process-wide static holder for the app context, the host provider and the player configuration.
 * The two getters for host provider and player config create a default object on their first call
 * if nothing is stored yet, and then return that same object. setHostProvider replaces the stored
 * host at any time. Because everything is static, one configuration is shared by every caller in
 * the process.
 */
package com.alvabex.common.videocore.listener;

import android.app.Activity;
import android.content.Context;

import com.alvabex.common.videocore.core.definition.DefaultDefinitionSelector;
import com.alvabex.common.videocore.core.definition.DefinitionSelector;
import com.ss.ttvideoengine.net.TTVNetClient;

public class VideoSdk {

    private static PlayerConfig playerConfig;
    private static HostProvider hostProvider;
    /**
     * Holds only whatever was last passed to setAppContext, and stays null until that call is
     * made.
     */
    private static Context sAppContext;


    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static HostProvider getHostProvider() {
        // Fallback host used when none was set: logging off, null activity and net client, high
        // clarity off, and a toast that does nothing, so callers must cope with those null
        // returns.
        if (hostProvider == null) {
            hostProvider = new HostProvider() {
                @Override
                public boolean isLogEnabled() {
                    return false;
                }

                @Override
                public Activity getHostActivity() {
                    return null;
                }

                @Override
                public TTVNetClient getNetClient() {
                    return null;
                }

                @Override
                public boolean isHighClarityEnabled() {
                    return false;
                }

                @Override
                public void showToast(Context context,String text) {

                }
            };
        }
        return hostProvider;
    }

    /**
     * This replaces any default already built; passing null makes the next getHostProvider call
     * build a fresh default.
     */
    public static void setHostProvider(HostProvider hostProvider) {
        VideoSdk.hostProvider = hostProvider;
    }

    public static PlayerConfig getPlayerConfig() {
        // Built once on the first call: playback and preload on, debug, cache and hardware decode
        // off, player type 1, render type 0, scale mode 0, and the TT engine on with the lite
        // player off.
        if (playerConfig == null) {
            playerConfig = new PlayerConfig() {
                @Override
                public boolean isPlayEnabled() {
                    return true;
                }

                @Override
                public boolean isPreloadEnabled() {
                    return true;
                }

                @Override
                public boolean isDebugEnabled() {
                    return false;
                }

                @Override
                public boolean isCacheEnabled() {
                    return false;
                }

                @Override
                public boolean isHardwareDecodeEnabled() {
                    return false;
                }

                @Override
                public int getPlayerType() {
                    return 1;
                }

                @Override
                public int getRenderType() {
                    return 0;
                }

                // This default ignores the argument, so getRenderType keeps returning 0 after any
                // call here.
                @Override
                public void setRenderType(int renderType) {

                }

                @Override
                public int getScaleMode() {
                    return 0;
                }

                @Override
                public boolean isUseTTEngine() {
                    return true;
                }

                @Override
                public boolean isUseLitePlayer() {
                    return false;
                }

                @Override
                public boolean isForceLitePlayer() {
                    return false;
                }

                @Override
                public boolean isRestorePosition() {
                    return false;
                }

                @Override
                public boolean isFallbackInfo() {
                    return false;
                }

                @Override
                public DefinitionSelector createPlayer() {
                    // The static field refers to this same default object, since the assignment
                    // completes before createPlayer can be reached, and each call builds a new
                    // selector.
                    return new DefaultDefinitionSelector(playerConfig);
                }
            };
        }
        return playerConfig;
    }

    public interface PlayerConfig {
        boolean isPlayEnabled();

        boolean isPreloadEnabled();

        boolean isDebugEnabled();

        boolean isCacheEnabled();

        boolean isHardwareDecodeEnabled();

        int getPlayerType();

        int getRenderType();

        int getScaleMode();

        DefinitionSelector createPlayer();

        void setRenderType(int renderType);

        boolean isUseTTEngine();

        boolean isUseLitePlayer();

        boolean isForceLitePlayer();

        boolean isRestorePosition();

        boolean isFallbackInfo();
    }

    public interface HostProvider {
        boolean isLogEnabled();

        Activity getHostActivity();

        void showToast(Context context,String text);

        TTVNetClient getNetClient();

        boolean isHighClarityEnabled();
    }
}
