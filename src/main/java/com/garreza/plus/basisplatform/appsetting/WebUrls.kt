package com.garreza.plus.basisplatform.appsetting

/**
 * Built-in pages opened when the server settings (UserPolicySetting) give no address of their own;
 * the same addresses the dialogs (AGREEMENT_URL) and PrivacyFragment (PRIVACY_URL) keep.
 */

/**
 * The privacy policy page.
 */
fun getPrivacyPolicyUrl(): String = "http://privacy.example/private.html"

/**
 * The user agreement (terms of service) page; callers open it as the service terms.
 */
fun getUserAgreementUrl(): String = "http://res.example/agreement/index.html"
