/*
 * Declares an empty public class with no fields or methods.
 */
package com.lm.components.share.wechat;

public class WxPlaceholder {
}
