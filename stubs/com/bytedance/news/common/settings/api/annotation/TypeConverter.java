// Stand-in for the settings SDK's @TypeConverter annotation (outside SDK, not served): the class
// that turns a stored string into a getter's type.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TypeConverter {
    Class<?> value();
}
