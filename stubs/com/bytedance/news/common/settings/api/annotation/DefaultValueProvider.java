// Stand-in for the settings SDK's @DefaultValueProvider annotation (outside SDK, not served): the
// class that gives a getter's value when none is stored.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DefaultValueProvider {
    Class<? extends a_2> value();
}
