// Stand-in for Lancet's @Proxy (build-time hook weaver, outside code, not served): a plain
// annotation; nothing weaves the hooks here, so the hooked calls run unchanged.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Proxy {
    String value();
}
