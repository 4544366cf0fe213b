/*
 * Exposes a mode given through init, plus integer mode and status getters.
 */
package com.garreza.plus.uimodule.view;

public interface StatusView {

    int getMode();

    void init(int mode);

    int getStatus();
}
