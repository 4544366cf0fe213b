/*
 * Shares links and files with one app through ACTION_SEND intents; subclasses name the package
 * and, optionally, an exact component. Image, video and multi-image calls all go to shareFile with
 * a MIME type. shareFile turns the path into a URI list, picks SEND or SEND_MULTIPLE, targets the
 * component or the package, adds text and title extras and starts a chooser from the params'
 * activity. The FileProvider authority is read once, when the class loads.
 */
package com.lm.components.share.targets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareTarget implements ShareTarget {
    /**
     * Read from the ShareManager singleton during class initialisation, so the authority must be
     * configured before this class is first used; later changes are not seen.
     */
    private static final String AUTHORITY = ShareManager.getInstance().getFileProviderAuthority();

    protected abstract String getPackageName();

    /**
     * Returns true without checking that the package is installed; subclasses can override this.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void shareImage(ShareParams shareParams) {
        shareFile(shareParams, "image/*");
    }

    @Override
    public void shareVideo(ShareParams shareParams) {
        shareFile(shareParams, "video/*");
    }

    @Override
    public void shareImages(ShareParams shareParams) {
        // Reads only getFilePath, the same single path that shareImage uses.
        shareFile(shareParams, "image/*");
    }

    @Override
    public void shareText(ShareParams shareParams) {
        // A missing activity or an empty link URL makes the call a no-op.
        Context activity = shareParams.getActivity();
        if (activity != null && !TextUtils.isEmpty(shareParams.getLinkUrl())) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.setPackage(getPackageName());
            intent.putExtra("android.intent.extra.TEXT", shareParams.getLinkUrl());
            // An explicit component takes precedence over setPackage when the intent is resolved.
            ComponentName componentName = getComponentName();
            if (componentName != null) {
                intent.setComponent(componentName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Wraps the intent in a chooser directly, so overriding createChooser affects file
            // shares but not text shares.
            activity.startActivity(Intent.createChooser(intent, "Share to"));
        }
    }

    /**
     * Hook used by shareFile; a subclass can return the intent itself or another wrapper to change
     * how the file share is presented.
     */
    protected Intent createChooser(Intent intent) {
        return Intent.createChooser(intent, "Share to");
    }

    /**
     * Null means the intent is targeted by package only; a non-null value pins it to that
     * activity.
     */
    protected ComponentName getComponentName() {
        return null;
    }

    /**
     * Put on the send intent, since shareFile calls this before createChooser. Empty text or
     * title adds nothing.
     */
    private void fillExtras(Intent intent, ShareParams shareParams) {
        if (!TextUtils.isEmpty(shareParams.getText())) {
            intent.putExtra("android.intent.extra.TEXT", shareParams.getText());
            intent.putExtra("Kdescription", shareParams.getText());
        }
        if (!TextUtils.isEmpty(shareParams.getTitle())) {
            intent.putExtra("android.intent.extra.SUBJECT", shareParams.getTitle());
        }
    }

    /**
     * Nothing is sent without an activity or when the file is missing, since the URI list is then
     * empty.
     */
    private void shareFile(ShareParams shareParams, String mimeType) {
        Context activity = shareParams.getActivity();
        if (activity != null) {
            ArrayList<Uri> uris = buildUriList(activity, shareParams.getFilePath());
            if (uris != null && !uris.isEmpty()) {
                Intent intent = new Intent();
                intent.setType(mimeType);
                // More than one URI needs SEND_MULTIPLE with an ArrayList extra, while a single
                // URI goes into EXTRA_STREAM as one Parcelable.
                if (uris.size() > 1) {
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                } else {
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uris.get(0));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = getComponentName();
                if (componentName != null) {
                    intent.setComponent(componentName);
                } else {
                    // The package is used only when no component is given, so the chooser is
                    // limited to that package's activities.
                    intent.setPackage(getPackageName());
                }
                fillExtras(intent, shareParams);
                activity.startActivity(createChooser(intent));
            }
        }
    }

    private ArrayList<Uri> buildUriList(Context context, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        return toUriList(context, paths);
    }

    /**
     * Files that do not exist are skipped, so the result can be empty, and shareFile then sends
     * nothing.
     */
    private ArrayList<Uri> toUriList(Context context, List<String> list) {
        if (list == null && list.isEmpty()) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>(list.size());
        for (String path : list) {
            File file = new File(path);
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uris.add(FileProvider.getUriForFile(context, AUTHORITY, file));
                } else {
                    uris.add(Uri.fromFile(file));
                }
            }
        }
        return uris;
    }
}
