package com.garreza.plus.uimodule.view;

/**
 * Views configured with a status through init that report their current status.
 */
public interface StatusView {

    int switchToNextStatus();

    void init(int status);

    int getStatus();
}
