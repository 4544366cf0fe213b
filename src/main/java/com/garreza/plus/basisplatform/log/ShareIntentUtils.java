/*
 * Builds share intents for files: paths become content URIs through UriUtils, and
 * createShareIntentForUris picks the send action and wraps the intent in a chooser with the given
 * title. When a package name is given, filterShareActivities queries the activities accepting the
 * MIME type and keeps those whose package contains that name, and the first match becomes the
 * intent's package. The builders return null on empty input or when no activity matches.
 */
package com.garreza.plus.basisplatform.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 把文件分享到不同平台的辅助类 */
public class ShareIntentUtils {

    /** 创建分享的Intent */
    public static Intent createShareIntentForPaths(
            String title, String type, String packageName, ArrayList<String> paths) {
        // An empty or null list returns null before any URI conversion.
        if (ParseUtils.isEmptyList(paths)) {
            return null;
        }

        ArrayList<Uri> uris = toUriList(paths);
        return createShareIntentForUris(title, type, packageName, uris);
    }

    public static Intent createShareIntentForUri(
            String title, String type, String packageName, Uri uri) {
        if (uri == null) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        return createShareIntentForUris(title, type, packageName, uris);
    }

    public static Intent createShareIntentForFile(
            String title, String type, String packageName, String path) {
        if (ParseUtils.isEmptyString(path)) {
            return null;
        }
        Context ctx = AppContextHolder.getInstance().getContext();
        // The file becomes a URI through UriUtils with the application context, not the caller's.
        Uri uri = UriUtils.getUriForFile(ctx, new File(path));
        return createShareIntentForUri(title, type, packageName, uri);
    }

    /** 创建分享的Intent */
    public static Intent createShareIntentForUris(
            String title, String type, String packageName, ArrayList<Uri> uris) {
        if (ParseUtils.isEmptyList(uris)) {
            return null;
        }
        Intent intent = new Intent();
        // 如果没有指定包名，则进行系统级分享。指定了则直接进入目标包名
        if (!ParseUtils.isEmptyString(packageName)) {
            List<ResolveInfo> infoList = filterShareActivities(type, packageName);
            // A named package with no matching activity gives null; there is no fallback to the
            // system-wide share.
            if (ParseUtils.isEmptyList(infoList)) {
                return null;
            }
            intent.setPackage(infoList.get(0).activityInfo.packageName);
        }

        // Two or more URIs use ACTION_SEND_MULTIPLE with the whole list as EXTRA_STREAM; exactly
        // one uses ACTION_SEND with that single URI.
        if (uris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.setType(type);
        return Intent.createChooser(intent, title);
    }

    /** 查询能处理指定类型文件的分享平台 */
    public static List<ResolveInfo> queryActivitiesForType(String type) {
        // Only a MIME type is set, with no action, and the query flags are 0.
        Intent intent = new Intent();
        intent.setType(type);
        Context ctx = AppContextHolder.getInstance().getContext();
        final PackageManager pm = ctx.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * 在能处理该文件的所有分享平台中找到指定的分享目标
     *
     * @return 返回过滤好的ResolveInfo
     */
    public static List<ResolveInfo> filterShareActivities(String type, String packageName) {
        List<ResolveInfo> queryRes = queryActivitiesForType(type);
        List<ResolveInfo> resList = new ArrayList<>();
        // Always returns a list, which is empty when nothing handles the type or no package name
        // is given.
        if (ParseUtils.isEmptyList(queryRes) || ParseUtils.isEmptyString(packageName)) {
            return resList;
        }

        for (ResolveInfo i : queryRes) {
            // Case-insensitive substring match, so com.example matches both com.example and
            // com.example.lite.
            if (i.activityInfo.packageName.toLowerCase().contains(packageName.toLowerCase())) {
                resList.add(i);
            }
        }
        return resList;
    }

    private static ArrayList<Uri> toUriList(ArrayList<String> filePaths) {
        // Returns null on empty input; its only caller has already checked for that.
        if (ParseUtils.isEmptyList(filePaths)) {
            return null;
        }

        ArrayList<Uri> uris = new ArrayList<>(filePaths.size());
        for (String filePath : filePaths) {
            Uri uri = UriUtils.getUriForFile(AppContextHolder.getInstance().getContext(), new File(filePath));
            uris.add(uri);
        }
        return uris;
    }


}
