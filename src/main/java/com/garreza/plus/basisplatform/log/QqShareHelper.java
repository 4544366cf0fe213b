/*
 * Two thin wrappers over ShareIntentUtils, fixed to text/plain and one hard-coded target package.
 * One builds the share intent for a file path, giving null when none can be built; the other
 * reports whether any matching share activity exists.
 */
package com.garreza.plus.basisplatform.log;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lm.components.utils.ParseUtils;

import java.util.List;

/** 把日志分享到QQ */
public class QqShareHelper {

    /** 创建QQ分享的Intent */
    public static Intent createQqShareIntent(String filePath) {
        return ShareIntentUtils.createShareIntentForFile(
                "发送日志到QQ",
                "text/plain",
                "com.tencent.mobileqq",
                filePath
        );
    }

    public static boolean isQqInstalled() {
        List<ResolveInfo> list = ShareIntentUtils.filterShareActivities("text/plain", "com.tencent.mobileqq");
        return !ParseUtils.isEmptyList(list);
    }

}
