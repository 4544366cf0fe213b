package com.garreza.sweet.common.task;

/**
 * Hears of one download: its progress (0..1), its end with the url and where the data went, or
 * its failure.
 */
public interface ProgressCallback {
    void onProgress(float progress);

    void onComplete(String url, String output);

    void onFailure(String url);
}
