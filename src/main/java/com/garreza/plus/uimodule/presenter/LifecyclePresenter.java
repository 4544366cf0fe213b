/*
 * Lifecycle hooks a presenter receives from its host: resume, start and destroy.
 */
package com.garreza.plus.uimodule.presenter;

public interface LifecyclePresenter {

    void onResume();

    void start();

    void onDestroy();
}
