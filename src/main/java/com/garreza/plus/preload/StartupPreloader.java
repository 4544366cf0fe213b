/*
 * Warms up native libraries and SharedPreferences files, but only when one specific other package
 * is installed on the device. preloadIfInstalled checks for that package, then hands the library
 * job and the preference job to ThreadUtils.executeTask as separate named tasks. Each task times
 * its own work and logs the elapsed milliseconds under the "optimize" tag; preloadNetwork is a
 * third task of the same shape.
 */
package com.garreza.plus.preload;

import android.content.Context;

import com.garreza.plus.netinit.NetModuleInit;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.utils.ParseUtils;

/**
 * 启动 预加载
 */
public class StartupPreloader {

    public static void preloadIfInstalled(final Context context) {
        // If the package is absent, nothing is preloaded and no task is queued.
        boolean installed = ParseUtils.isPackageInstalled(context, "com.camera.beauty.plus.photoeditor.sweetcam");
        if (installed) {
            loadLibrary();
            preloadPreferences(context);
        }
    }

    private static void loadLibrary() {
        // 预读so库
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    // The libraries load one at a time in this order. A Throwable from any of
                    // them, such as UnsatisfiedLinkError, skips the remaining loads and the timing
                    // log, because the catch block is empty. A later System.loadLibrary of the
                    // same name in this process does not load it again.
                    System.loadLibrary("ttEncrypt");
                    System.loadLibrary("audioeffect");
                    System.loadLibrary("effect");
                    System.loadLibrary("npth");
                    System.loadLibrary("ttopenssl");
                    System.loadLibrary("ttvebase");
                    System.loadLibrary("ttvideorecorder");
                    System.loadLibrary("ttmain");
                    System.loadLibrary("ttvideoeditor");
                    final long endTime = System.currentTimeMillis();
                    Logger2.i("optimize", "loadLibrary: " + (endTime - startTime));
                } catch (Throwable e) {

                }
            }
        }, "load-library");
    }

    private static void preloadPreferences(final Context context) {
        // 预加载sp文件
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    // Each call opens the named file. Later calls with the same name return the
                    // same instance, so the work done here is reused by later callers.
                    context.getSharedPreferences("device_info_sp", Context.MODE_PRIVATE);
                    context.getSharedPreferences("monitor_config", Context.MODE_PRIVATE);
                    context.getSharedPreferences("traffic_monitor_info", Context.MODE_PRIVATE);
                    context.getSharedPreferences("sp_delay_operation_info", Context.MODE_PRIVATE);
                    context.getSharedPreferences("ies_patch", Context.MODE_PRIVATE);
                    context.getSharedPreferences("ttnet_tnc_config", Context.MODE_PRIVATE);
                    context.getSharedPreferences("host_monitor_config", Context.MODE_PRIVATE);
                    context.getSharedPreferences("image_opt_table", Context.MODE_PRIVATE);
                    context.getSharedPreferences("com.lorsavia.lite_preferences", Context.MODE_PRIVATE);
                    context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
                    context.getSharedPreferences("custom_channels", Context.MODE_PRIVATE);
                    context.getSharedPreferences("panel_badge_sp", Context.MODE_PRIVATE);
                    context.getSharedPreferences("style_user_record", Context.MODE_PRIVATE);
                    context.getSharedPreferences("selected_filter", Context.MODE_PRIVATE);


                    // The elapsed time covers only issuing these fifteen calls, and it is logged
                    // only if none of them throws an Exception.
                    final long endTime = System.currentTimeMillis();
                    Logger2.i("optimize", "loadPreference: " + (endTime - startTime));
                } catch (Exception e) {

                }
            }
        }, "load-library");
    }

    private static void preloadNetwork(final Context context) {
        // 预加载网络模块
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // This task has no try/catch, so an exception from initSdk leaves this Runnable
                // and the timing line is not logged.
                NetModuleInit.initSdk(context, false);
                final long endTime = System.currentTimeMillis();
                Logger2.i("optimize", "initNet: " + (endTime - startTime));
            }
        }, "init-net");
    }
}
