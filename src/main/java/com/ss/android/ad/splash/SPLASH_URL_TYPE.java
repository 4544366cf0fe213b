/*
 * Int constants classifying the jump target the server sends for an ad: a scheme, an HTTP URL, or
 * one of two third-party SDK types.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means these checks exist only at compile time, so a raw int outside 0 to 4
 * still passes at runtime.
 */
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_URL_TYPE {
    int URL_TYPE_UNKNOWN = 0;   // 当前类型为未知，是否出现表示服务器下发未携带该字段
    int URL_TYPE_SCHEME = 1; // 跳转类型字段为 schema
    int URL_TYPE_HTTP = 2; // 当前跳转字段为应用宝中个url
    int URL_TYPE_JD_SDK = 3; // 当前跳转字段为京东类型
    int URL_TYPE_TAOBAO_SDK = 4;    // 当前跳转字段为淘宝类型
}
