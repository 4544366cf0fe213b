/*
 * Maps share types to fixed app packages and builds a video send intent for them.
 * createShareIntent first replaces the process-wide StrictMode VM policy, then wraps an
 * ACTION_SEND intent carrying a file URI in a system chooser. getPackageFor and isPackageInstalled
 * together let a caller check whether a type's target app is present.
 */
package com.garreza.plus.decorate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import com.garreza.plus.R
import com.garreza.plus.share.ShareType
import com.garreza.sweet.common.app.AppContextHolder
import java.io.File

object ShareHelper {
    val wechatPackage = "com.tencent.mm"
    val qqPackage = "com.tencent.mobileqq"
    val qzonePackage = "com.qzone"

    /**
     * Returns true only when the package manager finds the package; a NameNotFoundException is
     * logged and yields false, while any other exception propagates.
     */
    public fun isPackageInstalled(context: Context, pkg: String): Boolean {
        val pm = context.packageManager
        var install = false
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA)
            install = true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return install
    }

    /**
     * Both timeline and chat types map to the same package, and any type not listed yields an
     * empty string.
     */
    public fun getPackageFor(type: ShareType): String {
        var pkg = ""
        when (type) {
            ShareType.SHARE_TYPE_WECHATTIMELINE -> pkg = wechatPackage
            ShareType.SHARE_TYPE_WECHAT -> pkg = wechatPackage
            ShareType.SHARE_TYPE_TECENTQQ -> pkg = qqPackage
            ShareType.SHARE_TYPE_QZONE -> pkg = qzonePackage
            else -> {}
        }


        return pkg
    }

    /**
     * The target component is fixed per share type. Other types get no component, and
     * the chooser wraps the intent.
     */
    public fun createShareIntent(type: ShareType, file: String): Intent {
        // Runs before the intent is built, so the policy change is already in place by the time a
        // caller starts the intent.
        allowFileUriExposure()

        var cn: ComponentName? = null

        when (type) {
            ShareType.SHARE_TYPE_WECHATTIMELINE ->
                cn = ComponentName(wechatPackage, "com.tencent.mm.ui.tools.ShareToTimeLineUI")

            ShareType.SHARE_TYPE_WECHAT ->
                cn = ComponentName(wechatPackage, "com.tencent.mm.ui.tools.ShareImgUI")

            ShareType.SHARE_TYPE_TECENTQQ ->
                cn = ComponentName(qqPackage, "com.tencent.mobileqq.activity.JumpActivity")

            ShareType.SHARE_TYPE_QZONE ->
                cn = ComponentName(qzonePackage, "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity")
            else -> {}
        }

        // The URI is a raw file URI from the given path, with no content provider in between.
        val uri = Uri.fromFile(File(file))
        val intent = Intent()
        intent.component = cn
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // hardcoded to video
        intent.type = "video/*"

        // The title comes from the context held by AppContextHolder, not from a caller-supplied
        // context.
        val title = AppContextHolder.getInstance().context.getString(R.string.str_share_video)

        return Intent.createChooser(intent, title)

    }

    /**
     * On API 18 and above, this installs a VM policy built with no detections, replacing any VM
     * policy the process had.
     */
    private fun allowFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }
    }

}
