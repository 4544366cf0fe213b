/*
 * Builds share intents for one or more files or content Uris. Every path ends in buildIntent,
 * which can pin the intent to one installed app and wraps it in a system chooser. File paths
 * become Uris through UriUtils and the app context. The package is looked up with
 * queryActivitiesByPackage, which filters queryActivitiesByType's results. Each builder returns
 * null rather than an intent when it has no input or no matching app.
 */
package com.garreza.plus.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garreza.plus.data.FuApplication;
import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareIntents {

    /**
     * Converts each path to a Uri with toUris before building, so the list must hold file paths,
     * not Uri strings; null when the list is empty.
     */
    public static Intent createIntent(String text, String imageMimeType, String packageName, ArrayList<String> images) {
        if (ParseUtils.isEmptyList(images)) {
            return null;
        }

        return buildIntent(text, imageMimeType, packageName, toUris(images));
    }

    /**
     * Wraps the single Uri in a one-element list so buildIntent takes its single-item ACTION_SEND
     * branch.
     */
    public static Intent createIntent(String text, String imageMimeType, String packageName, Uri uri) {
        if (uri == null) {
            return null;
        }

        ArrayList<Uri> images = new ArrayList<>();
        images.add(uri);
        return buildIntent(text, imageMimeType, packageName, images);
    }

    public static Intent createIntentForFile(String text, String imageMimeType, String packageName, String filePathName) {
        if (ParseUtils.isEmpty(filePathName)) {
            return null;
        }

        // The Uri comes from UriUtils with the application context, not from Uri.fromFile here.
        Uri uri = UriUtils.getUri(AppContextHolder.getInstance().getContext(), new File(filePathName));
        return createIntent(text, imageMimeType, packageName, uri);
    }

    public static Intent buildIntent(String text, String mimeType, String packageName, ArrayList<Uri> images) {
        if (ParseUtils.isEmptyList(images)) {
            return null;
        }

        Intent intent = new Intent();

        //使用特殊分享，微信等
        if (!ParseUtils.isEmpty(packageName)) {
            // An empty match list means no installed activity of that package accepts the MIME
            // type, so null is returned instead of an unpinned chooser.
            List<ResolveInfo> resList = queryActivitiesByPackage(mimeType, packageName);
            if (ParseUtils.isEmptyList(resList)) {
                return null;
            }

            // Pins to the real package name of the first match, so the caller's fragment need not
            // be a full package name.
            intent.setPackage(resList.get(0).activityInfo.packageName);
        }

        //多图或单图
        if (images.size() > 1) {
            // Two or more Uris go as a list extra under ACTION_SEND_MULTIPLE; exactly one goes as
            // a single Parcelable under ACTION_SEND.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        }

        intent.setType(mimeType);
        // The text becomes the chooser title; it is not put into EXTRA_TEXT.
        return Intent.createChooser(intent, text);
    }

    /**
     * Only the type is set, with no action, and flags are 0, so every activity resolving that MIME
     * type is returned.
     */
    public static List<ResolveInfo> queryActivitiesByType(String mimeType) {
        Intent intent = new Intent();
        intent.setType(mimeType);

        PackageManager manager = FuApplication.getInstance().getPackageManager();
        return manager.queryIntentActivities(intent, 0);
    }

    public static List<ResolveInfo> queryActivitiesByPackage(String mimeType, String pkg) {
        List<ResolveInfo> activities = queryActivitiesByType(mimeType);
        List<ResolveInfo> result = new ArrayList<>();
        if (ParseUtils.isEmptyList(activities) || ParseUtils.isEmpty(pkg)) {
            return result;
        }

        for (ResolveInfo info : activities) {
            // Case-insensitive substring match: pkg "Abc" keeps both "com.abc.app" and
            // "com.abc.lite", in the order PackageManager returned them.
            if (info.activityInfo.packageName.toLowerCase().contains(pkg.toLowerCase())) {
                result.add(info);
            }
        }

        return result;
    }


    /**
     * Returns null for an empty list; otherwise one Uri per path, in the same order.
     */
    private static ArrayList<Uri> toUris(ArrayList<String> images) {
        if (ParseUtils.isEmptyList(images)) {
            return null;
        }

        ArrayList<Uri> result = new ArrayList<>(images.size());
        for (String pathName : images) {
            result.add(UriUtils.getUri(AppContextHolder.getInstance().getContext(), new File(pathName)));
        }
        return result;
    }
}
