/*
 * Extends the effect change listener with a progress callback for downloading resources.
 */
package com.lemon.dataprovider;

public interface DownloadListener extends EffectChangeListener {

    void onProgress(int resourceId, long downloaded, long length);

}
