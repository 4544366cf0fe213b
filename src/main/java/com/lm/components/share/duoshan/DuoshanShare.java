package com.lm.components.share.duoshan;

import com.lm.components.share.channel.ShareChannel;
import com.lm.components.share.content.ShareContent;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.targets.ShareTarget;

/**
 * Duoshan as a ShareChannel: shares through DuoshanShareImpl. That needs the DuoshanParam set in
 * ShareManager first; without it the share is logged and dropped, and the app counts as not
 * installed.
 */
public class DuoshanShare extends ShareChannel {
    private static final String TAG = "DuoshanShare";

    @Override
    protected ShareTarget target() {
        return new DuoshanShareImpl();
    }

    @Override
    public boolean isInstalled(android.content.Context context) {
        if (ShareManager.getInstance().getCallback() == null) {
            return false;
        }
        return super.isInstalled(context);
    }

    @Override
    public void share(ShareContent content) {
        if (ShareManager.getInstance().getCallback() == null) {
            DuoshanLogger.error(TAG, "no DuoshanParam set, share dropped");
            return;
        }
        super.share(content);
    }
}
