/*
 * Lets the host hand the dispatcher its share view and title view; either may be null.
 */
package com.garreza.plus.webjs

import android.widget.TextView
import com.garreza.plus.share.ShareView

interface ShareViewProvider {
    /**
     * 分享
     */
    fun getShareView(): ShareView?

    /**
     * h5传入过来的分享标题
     */
    fun getTextView(): TextView?
}
