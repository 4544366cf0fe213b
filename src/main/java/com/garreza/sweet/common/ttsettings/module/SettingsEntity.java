/*
 * Marks a class with the settings key it maps to. Runtime retention lets the key be read through
 * reflection, and the annotation applies only to types.
 */
package com.garreza.sweet.common.ttsettings.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记配置实体对应的 settings key
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SettingsEntity {
    String key() default "";
}
