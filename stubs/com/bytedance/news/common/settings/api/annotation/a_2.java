// Stand-in for the settings SDK's obfuscated default-value provider interface (outside SDK, not
// served): CR() gives the default value of a setting.
package com.bytedance.news.common.settings.api.annotation;

public interface a_2 {
    Object CR();
}
