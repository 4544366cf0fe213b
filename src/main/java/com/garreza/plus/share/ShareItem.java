/*
 * Plain holder that pairs an icon and a title resource with a ShareTarget and a ShareType.
 * ShareItemAdapter reads these package-private fields directly and forwards target and content
 * when the item is tapped.
 */
package com.garreza.plus.share;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.lm.components.share.targets.ShareTarget;

public class ShareItem {

    @DrawableRes
    int iconRes;

    @StringRes
    int titleRes;

    ShareTarget content;

    ShareType target;

    public ShareItem(@DrawableRes int iconRes, @StringRes int titleRes, ShareTarget content, ShareType target) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.content = content;
        this.target = target;
    }

}
