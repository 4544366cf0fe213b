/*
 * Adds byte-level download progress reporting to the effect change callbacks.
 */
package com.lemon.dataprovider;

public interface DownloadListener2 extends EffectChangeListener {

    void onProgress(int resourceId, long downloaded, long length);

}
