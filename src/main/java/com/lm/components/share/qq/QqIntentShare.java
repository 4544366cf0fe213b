/*
 * Implements ShareTarget by launching QQShareActivity with a type constant and content extras
 * taken from ShareParams, and each share method does nothing when params has no Activity.
 * shareImage sends TYPE_IMAGE, shareVideo sends TYPE_TEXT, shareText sends TYPE_LINK, and
 * shareImages reuses shareImage. Availability depends only on ShareInstallUtil.isQqInstalled.
 */
package com.lm.components.share.qq;

import android.content.Context;
import android.content.Intent;

import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.utils.ShareInstallUtil;

class QqIntentShare implements ShareTarget {

    @Override
    public void shareImage(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_IMAGE);
            i.putExtra(QQShareActivity.FILE_PATH, params.getFilePath());
            // TITLE is filled from getText and SUBTITLE from getTitle, and every method in this
            // class uses that pairing.
            i.putExtra(QQShareActivity.TITLE, params.getText());
            i.putExtra(QQShareActivity.SUBTITLE, params.getTitle());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public void shareImages(ShareParams params) {
        // Multi-image requests take the same single FILE_PATH route as shareImage.
        shareImage(params);
    }

    @Override
    public void shareVideo(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_TEXT);
            i.putExtra(QQShareActivity.FILE_PATH, params.getFilePath());
            // TARGET_URL comes from getImageUrl, and QQShareActivity hands it to shareWebLink as
            // the targetUrl.
            i.putExtra(QQShareActivity.TARGET_URL, params.getImageUrl());
            i.putExtra(QQShareActivity.TITLE, params.getText());
            i.putExtra(QQShareActivity.SUBTITLE, params.getTitle());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public void shareText(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_LINK);
            i.putExtra(QQShareActivity.JUMP_URL, params.getLinkUrl());
            i.putExtra(QQShareActivity.TITLE, params.getText());
            i.putExtra(QQShareActivity.SUBTITLE, params.getTitle());
            // The description travels under FILE_PATH, which onCreate passes to shareNewsWithImage
            // as its imageUrl.
            i.putExtra(QQShareActivity.FILE_PATH, params.getDescription());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return ShareInstallUtil.isQqInstalled(context);
    }
}
