/*
 * Class annotation whose value createService parses as the service's base URL.
 */
package com.lemon.ltcommon.net

@MustBeDocumented
@Target(AnnotationTarget.CLASS)
annotation class ENDPOINT(val value: String)
