/*
 * Contract that attaches a scene to a client and a finish listener.
 */
package com.garreza.sweet.common.http;

import okhttp3.OkHttpClient;

public interface SceneClientBinder {
    void bind(OkHttpClient httpClient, SceneQueue.SceneFinishListener listener);
}
