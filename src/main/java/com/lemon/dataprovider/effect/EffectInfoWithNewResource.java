package com.lemon.dataprovider.effect;

/**
 * An effect that may hold a newer package waiting to replace the current one. A kind that keeps
 * no pending package answers null for each field.
 */
public interface EffectInfoWithNewResource {

    default String getNewFeaturePack() {
        return null;
    }

    default String getNewUnzipUrl() {
        return null;
    }

    default String getNewParams() {
        return null;
    }

    default String getNewMd5() {
        return null;
    }
}
