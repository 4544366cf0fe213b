// Stand-in for the service-manager SDK's ServiceLoadedListener (outside SDK, not served).
package com.bytedance.news.common.service.manager;

public interface ServiceLoadedListener<T> {
    void onLoaded(T service);
}
