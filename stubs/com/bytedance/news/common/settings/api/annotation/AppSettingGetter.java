// Stand-in for the settings SDK's @AppSettingGetter annotation (outside SDK, not served): the key
// a getter reads, its description (NH) and owner (NI).
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AppSettingGetter {
    String key();

    String NH() default "";

    String NI() default "";
}
