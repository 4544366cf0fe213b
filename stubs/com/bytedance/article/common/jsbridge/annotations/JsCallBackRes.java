// Stand-in for the JS bridge library's @JsCallBackRes (outside SDK, not served): marks the parameter
// that receives the result callback.
package com.bytedance.article.common.jsbridge.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsCallBackRes {
}
