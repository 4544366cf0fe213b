/*
 * No-op ImportStateCallback, so a subclass can override just one event.
 */
package com.garreza.plus.albumimport.callback;

public class ImportStateAdapter implements ImportStateCallback {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onFinished() {

    }
}
