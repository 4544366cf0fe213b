package com.lemon.libgraphic.bridging;

import android.content.res.AssetManager;

/**
 * Native side's reader of bitmaps from the assets, like CubeExtractor for the LUT cubes; LMGraphic.init
 * gives both the application's AssetManager.
 */
public class BitmapExtractor {
    /**
     * Must be set before the engine asks for an asset bitmap.
     */
    public static AssetManager sAssetManager;
}
