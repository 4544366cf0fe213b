// Stand-in for Lancet's @Insert (build-time hook weaver, outside code, not served): a plain
// annotation; nothing weaves the hooks here, so the hooked methods run unchanged.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Insert {
    String value();

    boolean mayCreateSuper() default false;
}
