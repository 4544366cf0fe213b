// Stand-in for the JS bridge library's @JsParam (outside SDK, not served): names the message field a
// parameter is filled from.
package com.bytedance.article.common.jsbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsParam {
    String value();
}
