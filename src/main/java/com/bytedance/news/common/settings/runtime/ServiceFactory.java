/*
 * Builds an instance of a requested type for ServiceCache to keep.
 */
package com.bytedance.news.common.settings.runtime;

public interface ServiceFactory {

    <T> T create(Class<T> type);
}
