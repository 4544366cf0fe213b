/*
 * Holds AccountListener registrations in an ArrayList. Register appends and allows duplicates.
 * Unregister removes only the first equal entry, so a listener registered twice needs two
 * unregister calls to go away.
 */
package com.lm.component.api.passport.account

import android.content.Context

private const val TAG = "AccountStateManager"

class AccountStateManager(context: Context) {
    private val mContext: Context
    private val listeners: MutableList<AccountListener>

    init {
        listeners = ArrayList()
        mContext = context
    }

    fun registerListener(accountListener: AccountListener) {
        this.listeners.add(accountListener)
    }

    fun unregisterListener(accountListener: AccountListener) {
        if (this.listeners.indexOf(accountListener) != -1) {
            this.listeners.remove(accountListener)
        }

    }

    fun onRefresh() {

    }

}
