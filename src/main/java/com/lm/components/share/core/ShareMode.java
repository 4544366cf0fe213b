/*
 * Three ways a share can be carried out; ShareParams defaults to SDK.
 */
package com.lm.components.share.core;

public enum ShareMode {
    SDK,
    SYSTEM,
    TOKEN
}
