/*
 * Keeps the passport module's process-wide state in one singleton. initialize stores the api
 * context, network config and logger, and creates the account state manager and network helper. It
 * then starts the account SDK, asks the network config to check versions, and sets up the token
 * manager with signed tokens. The listener methods pass straight through to the state manager. Any
 * call that reads a lateinit field before initialize throws UninitializedPropertyAccessException.
 */
package com.lm.component.api.passport

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.BaseApiResponse
import com.bytedance.sdk.account.api.call.LogoutApiResponse
import com.lm.component.api.passport.account.AccountListener
import com.lm.component.api.passport.account.AccountStateManager
import com.lm.component.api.passport.account.PassportAccountConfig
import com.lm.component.api.passport.account.PassportNet
import com.lm.component.api.passport.depend.Logger
import com.lm.component.api.passport.depend.PassportConfig
import com.lm.component.api.passport.log.PassportLogger
import com.ss.android.account.TTAccountInit
import com.ss.android.token.TTTokenConfig
import com.ss.android.token.TTTokenManager

internal object PassportClient {

    private const val TAG = "PassportClient"

    /**
     * Kept after initialize builds it and hands it to TTTokenManager.
     */
    private var tokenConfig: TTTokenConfig? = null

    /**
     * Lint is suppressed because this static object holds a Context through the api context.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var mApiContext: PassportApiContext

    @SuppressLint("StaticFieldLeak")
    private lateinit var mAccountStateManager: AccountStateManager

    lateinit var mNetworkService: PassportConfig

    lateinit var mLog: Logger

    lateinit var mPassportNet: PassportNet

    private val logoutCallback = LogoutCallback()

    fun initialize(apiContext: PassportApiContext, networkService: PassportConfig, log: Logger) {

        // A new manager is created on each initialize, so listeners registered before a second
        // initialize are lost.
        mAccountStateManager = AccountStateManager(apiContext.context)
        this.mLog = log
        // PassportAccountConfig reads its values from this field, so it is assigned before
        // TTAccountInit.init receives that config.
        this.mApiContext = apiContext
        this.mNetworkService = networkService
        this.mPassportNet = PassportNet()

        //抖音初始化
        TTAccountInit.init(PassportAccountConfig())
        //check
        this.mNetworkService.checkVersion()

        //抖音sdk 配置
        tokenConfig = TTTokenConfig()
            .setUpdateInterval(10 * 60 * 1000L)
            .setTokenSign(true)
        // The token update interval is 10 * 60 * 1000 = 600000 ms, which is ten minutes.
        TTTokenManager.initialize(apiContext.context, tokenConfig)

        apiContext.context
    }

    fun addConfigHosts(host: MutableList<String>) {
        TTTokenManager.addConfigHost(host)
    }

    //<editor-fold desc="监听回调事件">
    /**
     * 注册登录态回调
     * @param accountListener AccountListener
     */
    fun registerAccountListener(accountListener: AccountListener) {
        mAccountStateManager.registerListener(accountListener)
    }

    /**
     * 解除登录态回调
     * @param accountListener AccountListener
     */
    fun unregisterAccountListener(accountListener: AccountListener) {
        mAccountStateManager.unregisterListener(accountListener)
    }

    /**
     * 刷新当前的登录态
     */
    fun refreshAccountState() {
        mAccountStateManager.onRefresh()
    }
    //</editor-fold>

    /**
     * 当前是否已经登录
     * @param context Context
     * @return Boolean
     */
    fun isLoggedIn(context: Context): Boolean {
        return false
    }

    /**
     * 预加载
     * @param context Context
     */
    fun prepare(context: Context) {

    }

    /**
     * 登出/注销动作
     * @param context Context
     */
    fun logout(context: Context) {
    }

    /**
     * The response is cast to LogoutApiResponse?, so null passes through, but a non-null response
     * of another type throws ClassCastException.
     */
    internal class LogoutCallback : AbsApiCall<BaseApiResponse>() {
        fun logResponse(response: LogoutApiResponse?) {
            // This is logged at error level whatever the response holds.
            PassportLogger.e(TAG, "response = ${response?.bQI}")
        }

        override fun onResponse(response: BaseApiResponse?) {
            logResponse(response as LogoutApiResponse?)
        }
    }
}
