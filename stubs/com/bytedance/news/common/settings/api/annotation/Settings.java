// Stand-in for the settings SDK's @Settings annotation (outside SDK, not served): marks a settings
// interface and names its group (NT), which is also the name of the group's storage.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Settings {
    String NT();
}
