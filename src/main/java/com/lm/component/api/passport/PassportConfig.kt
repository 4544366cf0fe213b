package com.lm.component.api.passport

/**
 * The host's passport settings (context, multi-login, business host, secure captcha, app key,
 * platform app id) are the PassportApiContext that PassportClient keeps.
 */
typealias PassportConfig = PassportApiContext
