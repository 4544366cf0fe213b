// Stand-in for the service-manager SDK's obfuscated ServiceManager entry (outside SDK, not
// served): the same lookup as ServiceManager.getService.
package com.bytedance.news.common.service.manager;

public class f {
    public static <T> T z(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }
}
