/*
 * Share lifecycle callbacks per share type; the picture page calls onShareStart per share and
 * resetShareState when opening its panel.
 */
package com.garreza.plus.decorate;

import com.garreza.plus.share.ShareType;

public interface ShareActionCallback {
    void onShareStart(ShareType type);

    void resetShareState();

    void onShareSuccess(ShareType type);

    void onShareFailed(ShareType type);

    void onShareCancel(ShareType type);

    void onShareComplete(ShareType type);
}
