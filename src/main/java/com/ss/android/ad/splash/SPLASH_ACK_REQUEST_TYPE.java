/*
 * Int constants for how ack statistics requests are sent: one GET form, and two POST forms that
 * put the report data either into params or into a JSON object.
 */
package com.ss.android.ad.splash;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, leaving only the int constants.
 */
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_ACK_REQUEST_TYPE {
    int SPLASH_ACK_REQUEST_GET_TYPE = 1; // ack统计时，GET 请求方式
    int SPLASH_ACK_REQUEST_POST_PARAM_TYPE = 2; // ack统计时， POST 请求方式(所有的上报数据都存入Params中)
    int SPLASH_ACK_REQUEST_POST_PARAM_WITH_JSON_TYPE = 3; // ack统计时， POST 请求方式（所有的上报数据都存入JSONObject中）
}
