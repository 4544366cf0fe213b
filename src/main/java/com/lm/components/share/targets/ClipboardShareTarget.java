/*
 * Turns every share call, whatever the media type, into the same two steps. First it copies
 * getShareContent to the clipboard and shows a confirmation toast. Then it launches the subclass's
 * package through its launcher intent; no file or link from the params is sent.
 */
package com.lm.components.share.targets;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lm.components.share.R;
import com.lm.components.share.core.ShareParams;

public abstract class ClipboardShareTarget implements ShareTarget {
    public abstract String getPackageName();

    @Override
    public boolean isAvailable(Context context) {
        // Returns true without checking the package; openApp does nothing when the package has no
        // launch intent.
        return true;
    }

    @Override
    public void shareImage(ShareParams shareParams) {
        copyText(shareParams);
    }

    @Override
    public void shareVideo(ShareParams shareParams) {
        copyText(shareParams);
    }

    @Override
    public void shareText(ShareParams shareParams) {
        copyText(shareParams);
    }

    @Override
    public void shareImages(ShareParams shareParams) {
        copyText(shareParams);
    }

    private void copyText(ShareParams shareParams) {
        Context activity = shareParams.getActivity();
        if (activity != null) {
            // Null or empty content skips the copy and the toast, but the app below is still
            // opened.
            if (!(shareParams.getShareContent() == null || TextUtils.isEmpty(shareParams.getShareContent()))) {
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                if (clipboardManager != null) {
                    clipboardManager.setText(shareParams.getShareContent());
                    Toast.makeText(activity, R.string.str_already_copied, Toast.LENGTH_SHORT).show();
                }
            }
            openApp(activity);
        }
    }

    private void openApp(Context context) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity, and the call then ends silently.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure to start the app is swallowed, so callers get no signal.
            try {
                context.startActivity(launchIntentForPackage);
            } catch (Exception unused) {
            }
        }
    }
}
