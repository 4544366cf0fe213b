package com.lemon.ltcommon.permission

/**
 * Scope for reflection reads (HttpApi.createService reads its service's class annotations inside
 * with(ReflectUtils) { ... }). It adds no members of its own that the code calls.
 */
object ReflectUtils
