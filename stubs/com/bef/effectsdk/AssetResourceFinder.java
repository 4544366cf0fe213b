// Stand-in for the effect SDK's AssetResourceFinder (outside SDK, not served): finds effect resources in the
// app's assets under a root folder.
package com.bef.effectsdk;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetResourceFinder {
    private final AssetManager mAssets;
    private final String mRoot;

    public AssetResourceFinder(AssetManager assets, String root) {
        mAssets = assets;
        mRoot = root == null ? "" : root;
    }

    public InputStream open(String name) throws IOException {
        return mAssets.open(mRoot.isEmpty() ? name : mRoot + "/" + name);
    }
}
