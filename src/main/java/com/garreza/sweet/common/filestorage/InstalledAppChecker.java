/*
 * Answers whether another app is installed and which versionCode it has, by scanning the package
 * manager's installed-package list for an exact package-name match; the class also defines
 * package-name constants callers can pass in.
 */
package com.garreza.sweet.common.filestorage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 已安装的APP检测
 *
 */
public class InstalledAppChecker {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";
    public static final String QQ_INTERNATIONAL_PACKAGE = "com.tencent.mobileqqi";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String MEIPAI_PACKAGE = "com.meitu.meipaimv";
    public static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String LINE_PACKAGE = "jp.naver.line.android";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String ZALO_PACKAGE = "com.zing.zalo";

    public static boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        // A one-entry list naming that fixed package is treated as unusable for scanning, and the
        // requested name is then queried directly through hasPackageInfo.
        if (packageInfos != null && packageInfos.size() == 1) {
            // 列表里只有 com.garreza.plus 时, 改为逐个包名直接查询
            if (packageInfos.get(0).packageName.equals("com.garreza.plus")) {
                return hasPackageInfo(context, packageName);
            }
        }

        // Otherwise compare names exactly; a null list or no match falls through to false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks for one package by name; NameNotFoundException means absent, any returned info means
     * installed.
     */
    private static boolean hasPackageInfo(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Scans the full list only, without the single-entry fallback, and returns 0 when the package
     * is not found, so 0 also covers an absent app.
     */
    public static int getVersionCode(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(packageName)) {
                    return packageInfos.get(i).versionCode;
                }
            }
        }

        return 0;
    }
}
