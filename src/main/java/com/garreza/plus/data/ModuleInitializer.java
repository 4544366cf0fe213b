package com.garreza.plus.data;

import android.content.Context;

import com.garreza.plus.init.settings.SettingsModuleInit;
import com.garreza.plus.logging.LogModuleInit;
import com.garreza.plus.slardar.SlardarModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.lm.components.share.core.ShareManager;

/**
 * The modules that the background init thread brings up before the rest of its steps: the shared
 * image loader, cloud settings, the log sink, the crash/performance monitor and the share
 * library's settings (the file provider the manifest declares, through which shared files go).
 */
public class ModuleInitializer {

    public static void init() {
        Context context = AppContextHolder.getInstance().getContext();
        ImageLoader.init();
        new SettingsModuleInit().init(context);
        new LogModuleInit().init(context);
        new SlardarModuleInit().init(context);
        ShareManager.getInstance().applySettings(new ShareManager.ShareConfigBuilder()
                .setFileProviderAuthority(context.getPackageName() + ".provider"));
    }
}
