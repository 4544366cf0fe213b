package com.garreza.plus.basisplatform.appsetting

/**
 * Built-in pages opened when the server settings (UserPolicySetting) give no address of their own.
 */

/**
 * The privacy policy page.
 */
fun getTermsUrl(): String = "https://privacy.example/private.html"

/**
 * The user agreement (terms of service) page; despite the name, callers open it as the service
 * terms.
 */
fun getDefaultUserAgent(): String = "https://privacy.example/agreement.html"
