/*
 * Wraps SoLoader.init and SoLoader.loadLibrary through Lancet hooks. sInitSuccess records whether
 * the original init passed through Origin.cdm() without an exception. loadLibrary reads that flag:
 * after a successful init it runs the original method, and otherwise it loads through
 * LibraryLoader with the context saved from the failed init.
 */
package com.garreza.plus.login;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.loader.LibraryLoader;

import java.io.IOException;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class FrescoSoLoaderHooker {
    private static final String TAG = "FrescoSoLoaderHooker";
    public static boolean sInitSuccess = false;
    public static Context sContext;

    @TargetClass(value = "com.facebook.soloader.SoLoader", scope = Scope.SELF)
    @Insert("init")
    public static void onSoLoaderInit(Context ctx, int flag) throws IOException {
        // Any exception from the original init is caught here, so init never throws it to its
        // caller.
        try {
            Log.w(TAG, "FrescoSoLoaderHooker  init");
            Origin.cdm();
            // This is reached only when the original init returns normally, and it sends every
            // later loadLibrary call down the original path.
            sInitSuccess = true;
        } catch (Exception e) {
            // sContext is saved only on failure, and it is the context the fallback loader uses
            // later.
            sContext = ctx;
        }
    }

    @TargetClass(value = "com.facebook.soloader.SoLoader", scope = Scope.SELF)
    @Insert("loadLibrary")
    public static boolean loadLibrary(String libName) {
        Log.w(TAG, "FrescoSoLoaderHooker  loadLibrary sInitSuccess: " + sInitSuccess);
        if (sInitSuccess) {
            return (boolean) Origin.call();
        } else {
            return LibraryLoader.loadLibrary(sContext, libName);
        }
    }
}
