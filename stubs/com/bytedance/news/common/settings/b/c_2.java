// Stand-in for the settings SDK's obfuscated instance cache (outside SDK, not served): one
// instance per type, kept in the project's runtime ServiceCache.
package com.bytedance.news.common.settings.b;

import com.bytedance.news.common.settings.runtime.ServiceCache;
import com.bytedance.news.common.settings.runtime.ServiceFactory;

public class c_2 {
    public static <T> T a(Class<T> type, final d_2 creator) {
        return ServiceCache.getOrCreate(type, new ServiceFactory() {
            @Override
            public <S> S create(Class<S> t) {
                return creator.E(t);
            }
        });
    }
}
