/*
 * Declares a single init method for objects that set themselves up in one call.
 */
package com.garreza.sweet.sdk.h;

public interface Initializable {

    /**
     * 初始化自己
     */
    void init();

}
