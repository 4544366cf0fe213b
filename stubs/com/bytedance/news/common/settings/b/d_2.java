// Stand-in for the settings SDK's obfuscated instance creator (outside SDK, not served).
package com.bytedance.news.common.settings.b;

public interface d_2 {
    <T> T E(Class<T> type);
}
