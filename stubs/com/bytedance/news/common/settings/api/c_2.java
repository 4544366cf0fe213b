// Stand-in for the settings SDK's obfuscated request Response (outside SDK, not served): whether
// the settings request succeeded and the settings it brought.
package com.bytedance.news.common.settings.api;

public class c_2 {
    public boolean success;
    public d_2 bKf;
}
