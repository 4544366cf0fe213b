/*
 * No-op AccountListener, so subclasses override only the callbacks they need.
 */
package com.lm.component.api.passport.account

open class AccountListenerAdapter : AccountListener {
    override fun onAccountLogin() {}
    override fun onAccountUpdate() {}
    override fun onAccountLogout() {}
    override fun onAccountRefresh() {}
}
