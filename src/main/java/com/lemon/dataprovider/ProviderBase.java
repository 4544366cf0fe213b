package com.lemon.dataprovider;

/**
 * Base for the list providers (filters, the combined effect provider): the list, type and
 * progress notifications are the publisher's, under the names these providers call them.
 */
public abstract class ProviderBase extends EffectPublisher {

    /** Listeners get onEffectTypeChanged(type), or onProgress(type, id, 0) for download listeners. */
    void notifyListChanged(int type, long id) {
        notifyChanged(type, id);
    }

    void notifyEffectTypeChanged(int type) {
        notifyChangedType(type);
    }

    void notifyProgress(int status, long progress, long total) {
        notifyChangedWithExtra(status, progress, total);
    }
}
