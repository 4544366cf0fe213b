package com.garreza.plus.smartbeauty.callback;

/**
 * 启动接口
 */
public interface Startable {
    /**
     * 启动
     */
    void start();
}
