// Stand-in for the settings SDK's obfuscated Gson type converter (outside SDK, not served): named
// in @TypeConverter; the generated implementations parse with Gson themselves.
package com.bytedance.news.common.settings.a;

public class a_2 {
}
