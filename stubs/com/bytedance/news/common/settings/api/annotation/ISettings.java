// Stand-in for the settings SDK's ISettings (outside SDK, not served): a settings group takes new
// settings data (null: reload what is stored locally when it changed).
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.d_2;

public interface ISettings {
    void updateSettings(d_2 update);
}
