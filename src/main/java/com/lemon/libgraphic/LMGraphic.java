/*
 * Engine entry point: the static block loads the native library and logs failures instead of
 * throwing; init shares the app's asset manager and initializes the native GL3 stub.
 */
package com.lemon.libgraphic;

import android.content.Context;
import android.util.Log;

import com.lemon.libgraphic.bridging.BitmapExtractor;
import com.lemon.libgraphic.bridging.CubeExtractor;
import com.lemon.libgraphic.platform.GL3Stub;

/**
 * LeMon Graphic Engine 入口
 */
public class LMGraphic {
    static {
        try {
            System.loadLibrary("lmgraphic");
        } catch (Throwable e) {
            Log.e("LMGraphic", "load lib error", e);
        }
    }

    /**
     * 初始化入口
     *
     * @param context 任一上下文
     */
    public static final void init(Context context) {
        // The chained assignment gives both extractors the same AssetManager.
        CubeExtractor.sAssetManager =
                BitmapExtractor.sAssetManager = context.getAssets();

        GL3Stub.INSTANCE.nativeInitGL3Stub();
    }
}
