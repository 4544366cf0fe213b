/*
 * Launches QQShareActivity like QqIntentShare, but with the types that reach the other builders.
 * shareImage sends TYPE_QZONE_IMAGES, shareVideo sends TYPE_LOCAL_IMAGE, shareText sends
 * TYPE_MOOD, and shareImages reuses shareImage. Each method returns without launching when params
 * has no Activity.
 */
package com.lm.components.share.qq;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.utils.ShareInstallUtil;

class QqSdkShare implements ShareTarget {

    @Override
    public void shareImage(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_QZONE_IMAGES);
            i.putExtra(QQShareActivity.FILE_PATH, params.getFilePath());
            // Only FILE_PATH and TITLE are set; onCreate uses the title as the summary and falls
            // back to "Glimmer" when it is empty.
            i.putExtra(QQShareActivity.TITLE, params.getText());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public void shareImages(ShareParams params) {
        shareImage(params);
    }

    @Override
    public void shareVideo(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            // TYPE_LOCAL_IMAGE makes onCreate call shareTextOnly with this path.
            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_LOCAL_IMAGE);
            i.putExtra(QQShareActivity.FILE_PATH, params.getFilePath());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public void shareText(ShareParams params) {
        if (params.getActivity() != null) {
            Intent i = new Intent(params.getActivity(), QQShareActivity.class);
            String title = params.getText();
            if (TextUtils.isEmpty(title)) {
                // 标题为空时用链接代替
                title = params.getLinkUrl();
            }

            i.putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_MOOD);
            // After the fallback, JUMP_URL and TITLE may both hold the link, and onCreate passes
            // JUMP_URL to shareQzonePost as targetUrl.
            i.putExtra(QQShareActivity.JUMP_URL, params.getLinkUrl());
            i.putExtra(QQShareActivity.TITLE, title);
            i.putExtra(QQShareActivity.SUBTITLE, params.getTitle());
            // The description goes under FILE_PATH and ends up as the single entry in
            // shareQzonePost's imageUrl list.
            i.putExtra(QQShareActivity.FILE_PATH, params.getDescription());
            params.getActivity().startActivity(i);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return ShareInstallUtil.isQqInstalled(context);
    }
}
