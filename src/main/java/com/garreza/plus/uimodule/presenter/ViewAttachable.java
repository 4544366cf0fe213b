/*
 * Hands a presenter the view it should drive, typed as VIEW.
 */
package com.garreza.plus.uimodule.presenter;

public interface ViewAttachable<VIEW> {

    void attachView(VIEW view);
}
