/*
 * Gives the account SDK its configuration by reading each value live from
 * PassportClient.mApiContext. Each getter throws UninitializedPropertyAccessException if it is
 * called before PassportClient.initialize assigns that field.
 */
package com.lm.component.api.passport.account

import android.content.Context
import com.lm.component.api.passport.PassportClient
import com.ss.android.TTAccountConfig

internal class PassportAccountConfig : TTAccountConfig {

    override fun getApplicationContext(): Context {
        return PassportClient.mApiContext.context
    }

    override fun isSupportMultiLogin(): Boolean {
        return PassportClient.mApiContext.isSupportMultiLogin
    }

    override fun host(): String {
        return PassportClient.mApiContext.businessHost
    }

    override fun isSecureCaptchaEnabled(): Boolean {
        return PassportClient.mApiContext.isSecureCaptchaEnabled
    }

}
