/*
 * Callbacks an observer receives for login, profile update, logout and token refresh.
 */
package com.lm.component.api.passport.account

interface AccountListener {
    /**
     * 用户登录回调
     */
    fun onAccountLogin()

    /**
     * 登录用户更新信息回调
     */
    fun onAccountUpdate()

    /**
     * 用户执行登出回调
     */
    fun onAccountLogout()

    /**
     * 刷新token会返回此回调
     */
    fun onAccountRefresh()
}
