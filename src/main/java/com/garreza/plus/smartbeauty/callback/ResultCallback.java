/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.garreza.plus.smartbeauty.callback;

/**
 * 带泛型的回调接口
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
