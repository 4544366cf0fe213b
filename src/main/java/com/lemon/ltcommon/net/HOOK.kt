/*
 * Class annotation naming the RequestModifier object that rewrites a service's requests.
 */
package com.lemon.ltcommon.net

import kotlin.reflect.KClass

@MustBeDocumented
@Target(AnnotationTarget.CLASS)
annotation class HOOK(val value: KClass<out RequestModifier>)
