/*
 * Adding and removing posture change listeners.
 */
package com.garreza.plus.posture;

/**
 * 注册观察者接口
 */
public interface PostureObserverRegistry {
    void addListener(PostureListener listener);
    void removeListener(PostureListener listener);
}
