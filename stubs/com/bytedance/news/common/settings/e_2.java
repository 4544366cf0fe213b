// Stand-in for the settings SDK's obfuscated SettingsUpdateListener (outside SDK, not served):
// told each new set of settings.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.d_2;

public interface e_2 {
    void a(d_2 data);
}
