package com.garreza.sweet.common.core;

/**
 * A module core that the app core starts once at launch.
 */
public interface SubCore {
    void init();

    void release();

    void reportSessionData();
}
