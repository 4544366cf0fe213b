/*
 * Shows a full-screen dialog with an effect's icon, text and a share button. The share button
 * lazily inflates a share panel. When the chosen app is installed, the dialog reports the share,
 * starts it and dismisses itself. It also deletes the effect through DataProvider and calls clear
 * on EffectLock and EffectLockConfig. The call order is fixed: onCreate reads the arguments into
 * fields, onViewCreated binds them to views, and onActivityCreated strips the title and stretches
 * a transparent window. Touches inside the content block are swallowed, and taps elsewhere dismiss
 * the dialog.
 */
package com.garreza.plus.mc.preview.panel.module.effect.lock

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.garreza.plus.R
import com.garreza.plus.datareport.unlock.UnlockReporter
import com.garreza.plus.share.ShareItem
import com.garreza.plus.share.ShareListView
import com.garreza.plus.share.ShareType
import com.garreza.plus.share.ShareView
import com.lemon.dataprovider.DataProvider
import com.lm.components.imageload.ImageLoaderProvider
import com.lm.components.share.base.ShareAction
import com.lm.components.share.content.ShareContent
import com.lm.components.share.qq.QqShare
import com.lm.components.share.targets.ShareTarget
import com.lm.components.share.qq.QzoneShare
import com.lm.components.share.wechat.WechatMomentsShare
import com.lm.components.share.wechat.WechatShare
import com.lm.components.share.weibo.WeiboShare
import com.lm.components.utils.ToastUtils

class EffectUnlockDialog : DialogFragment() {

    private lateinit var icon: String
    private lateinit var content: String
    private lateinit var buttonWording: String

    /**
     * Stays null until the first share-button tap, which inflates it from a ViewStub; after that
     * the same panel is reused.
     */
    private var shareView: ShareView? = null

    private lateinit var shareTitle: String
    private lateinit var shareSubTitle: String
    private lateinit var shareIconUrl: String
    private lateinit var shareLink: String

    /**
     * Sent with type in every UnlockReporter call; after a share starts it also names the effect
     * passed to deleteEffect.
     */
    private var contentId: Long = 0

    private var type: Int = 0

    /**
     * Filled on the first buildShareItems call and returned as-is afterwards.
     */
    private var shareItems: ArrayList<ShareItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments must be set before the fragment is created; without a bundle each of these
        // reads throws.
        icon = arguments!!.getString("icon")
        content = arguments!!.getString("content")
        buttonWording = arguments!!.getString("button_word")
        shareTitle = arguments!!.getString("share_title")
        shareSubTitle = arguments!!.getString("share_sub_title")
        shareIconUrl = arguments!!.getString("shareIcon")
        shareLink = arguments!!.getString("shareLink")
        type = arguments!!.getInt("type")
        contentId = arguments!!.getLong("id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated with no parent, so the root's layout params are not applied; the window's size
        // is set in onActivityCreated instead.
        val view = inflater.inflate(R.layout.dialog_effect_unlock, null)

        // Every touch on the content block is consumed here, so it never reaches the root's click
        // listener; only taps on the surrounding area dismiss.
        view.findViewById<LinearLayout>(R.id.ll_content).setOnTouchListener(TouchConsumer)
        // Hides the share panel too if it has been inflated; if not, shareView is null and nothing
        // happens.
        view.setOnClickListener {
            dismiss()
            shareView?.hide()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loader = ImageLoaderProvider.getLoader()
        loader.loadUriIntoView(view.findViewById<ImageView>(R.id.iv_icon), icon)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.tv_share).text = buttonWording
        view.findViewById<TextView>(R.id.tv_share).isClickable = true

        // Each tap shows the panel and sends a click report, even when the panel is already open.
        view.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            showShareView()
            UnlockReporter.reportUnlockShareClick(contentId, type)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, and super.onActivityCreated
        // sets the dialog's content view, so this call has to come first.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window
        // ColorDrawable(0) is fully transparent. MATCH_PARENT lets the root view cover the whole
        // screen, so outside taps land on its click listener.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private var outsideTouchCallback: ((Boolean) -> Unit)? = null

    fun setOutsideTouchCallback(callback: (Boolean) -> Unit) {
        this.outsideTouchCallback = callback
    }

    private fun showShareView() {

        if (shareView == null) {
            shareView = view!!.findViewById<ViewStub>(R.id.rl_choose_share).inflate() as ShareView
            shareView!!.setShareItemList(buildShareItems())
            shareView!!.setInterceptTouchEvent(true)
            shareView!!.setShareClickListener(object : ShareListView.OnShareClickListener {
                override fun onShareClick(shareType: ShareType, shareTarget: ShareTarget) {
                    // Every target must implement ShareAction, or this cast throws; all five built
                    // in buildShareItems are used this way.
                    val shareAction = shareTarget as ShareAction
                    val shareObj = ShareContent.create(activity, shareTitle, shareSubTitle, shareLink, shareIconUrl)
                    val isInstalled = shareAction.isAppInstalled(activity)
                    if (isInstalled) {
                        // The success report goes out as soon as the target app is found
                        // installed, before the share is started.
                        UnlockReporter.reportUnlockShareSuccess(contentId, type, shareTypeKey(shareType))
                        shareAction.share(shareObj)      // 启动分享
                        shareView?.hide()
                        // Allows state loss, so the dismiss still goes through if the callback
                        // runs after the activity saved its state.
                        dismissAllowingStateLoss()
                        DataProvider.getInstance().deleteEffect(contentId)
                        EffectLock.clear()
                        EffectLockConfig.clear()
                    } else {
                        onShareNotInstalled(shareType)
                    }
                }
            })
            // When the panel reports an outside touch with isShow false, the whole dialog is
            // dismissed, not just the panel.
            shareView!!.setOutSideTouchCallback { isShow ->
                if (!isShow) {
                    dismiss()
                }
            }
        }
        this.shareView!!.show()
    }

    private fun onShareNotInstalled(shareType: ShareType) {
        showToast(getToastRes(shareType))
    }

    private fun showToast(@StringRes id: Int) {
        // Nothing is shown when the fragment is not attached to an activity.
        activity?.run {
            val toastUtils = ToastUtils(activity)
            val toastView = View.inflate(activity, R.layout.toast_share, null)
            toastView.findViewById<TextView>(R.id.tv_toast).setText(id)
            toastUtils.setView(toastView)
            toastUtils.setDuration(Toast.LENGTH_LONG)
            toastUtils.setGravity(Gravity.CENTER, 0, 0)
            toastUtils.show()
        }
    }

    /**
     * Each target's "app not found" tip, where QQ and Qzone share one string and WeChat and
     * Moments share another. For example, SHARE_TYPE_QZONE gives str_qq_not_found_tips. Types not
     * listed give 0.
     */
    @StringRes
    protected fun getToastRes(shareType: ShareType): Int {
        return when (shareType) {
            ShareType.SHARE_TYPE_WECHAT, ShareType.SHARE_TYPE_WECHATTIMELINE -> R.string.str_wx_not_found_tips
            ShareType.SHARE_TYPE_TECENTQQ, ShareType.SHARE_TYPE_QZONE -> R.string.str_qq_not_found_tips
            ShareType.SHARE_TYPE_MICROBLOG -> R.string.str_wb_not_found_tips
            ShareType.SHARE_TYPE_AWEME -> R.string.str_aweme_not_found_tips
            else -> 0
        }
    }

    /**
     * The channel key sent with the success report. For example, SHARE_TYPE_WECHATTIMELINE gives
     * "share_wx_moments". AWEME and any other unlisted type give "system".
     */
    private fun shareTypeKey(shareType: ShareType): String {
        return when (shareType) {
            ShareType.SHARE_TYPE_WECHAT -> "share_weixin"
            ShareType.SHARE_TYPE_WECHATTIMELINE -> "share_wx_moments"
            ShareType.SHARE_TYPE_TECENTQQ -> "share_qq"
            ShareType.SHARE_TYPE_QZONE -> "share_qzone"
            ShareType.SHARE_TYPE_MICROBLOG -> "share_weibo"
            else -> "system"
        }
    }

    /**
     * Builds the panel's five entries in a fixed order: WeChat, Moments, QQ, Qzone, Weibo. Each
     * entry pairs an icon, a label, a share target and its ShareType.
     */
    private fun buildShareItems(): List<ShareItem> {

        if (shareItems == null) {

            shareItems = ArrayList()

            // If there is no activity on the first call, the list stays empty. Because it is
            // cached, later calls return that same empty list.
            if (activity == null) {
                return shareItems as ArrayList<ShareItem>
            }

            run {
                val item = ShareItem(R.drawable.bg_share_wechat,
                        R.string.share_to_wechat,
                        WechatShare(),
                        ShareType.SHARE_TYPE_WECHAT)
                shareItems!!.add(item)
            }

            run {
                val item = ShareItem(R.drawable.bg_share_circle,
                        R.string.share_to_moment,
                        WechatMomentsShare(),
                        ShareType.SHARE_TYPE_WECHATTIMELINE)
                shareItems!!.add(item)
            }

            run {
                val item = ShareItem(R.drawable.bg_share_qq,
                        R.string.share_to_qq,
                        QqShare(),
                        ShareType.SHARE_TYPE_TECENTQQ)
                shareItems!!.add(item)
            }

            run {
                val item = ShareItem(R.drawable.bg_share_qzone,
                        R.string.share_to_qzone,
                        QzoneShare(),
                        ShareType.SHARE_TYPE_QZONE)
                shareItems!!.add(item)
            }

            run {
                val item = ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina, WeiboShare(),
                        ShareType.SHARE_TYPE_MICROBLOG)
                shareItems!!.add(item)
            }
        }

        return shareItems as ArrayList<ShareItem>
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true for every event, so the view it is set on always claims the touch.
     */
    private object TouchConsumer : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
