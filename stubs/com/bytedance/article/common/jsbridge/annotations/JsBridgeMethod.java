// Stand-in for the JS bridge library's @JsBridgeMethod (outside SDK, not served): marks a method
// callable from web pages under a name, with a privilege level (EA: "public", "protected", ...).
package com.bytedance.article.common.jsbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsBridgeMethod {
    String value() default "";

    String EA() default "public";
}
