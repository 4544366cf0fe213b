/*
 * Single-method callback that receives one new integer value as its argument.
 */
package com.alvabex.common.videocore.listener;

public interface IntValueListener {
    void onValueChanged(int newValue);
}
