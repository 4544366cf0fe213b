// Stand-in for the settings SDK's obfuscated RequestService (outside SDK, not served): the app's
// service that fetches the settings from its server.
package com.bytedance.news.common.settings.api;

public interface b_2 {
    c_2 ND();
}
