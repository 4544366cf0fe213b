package com.lm.component.api.passport.verify

/**
 * Marks the response models of the passport API.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ResponseData
