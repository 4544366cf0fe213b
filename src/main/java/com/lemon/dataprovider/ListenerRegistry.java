/*
 * Adds and removes change listeners; both calls require a non-null listener.
 */
package com.lemon.dataprovider;

import android.support.annotation.NonNull;

interface ListenerRegistry {

    void addListener(@NonNull EffectChangeListener listener);

    void removeListener(@NonNull EffectChangeListener listener);

}
