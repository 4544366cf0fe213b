/*
 * getService ignores both of its arguments and always returns null.
 */
package com.bytedance.news.common.settings.runtime;

import com.bytedance.news.common.settings.api.ImageInfo;

public class ServiceProvider {

    public static <T> T getService(Class<T> targetClass, ImageInfo initializer) {
        return null;
    }
}
