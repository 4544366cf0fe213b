/*
 * Implements DuoshanApi by wiring the DuoshanParam held by ShareManager into an AppChecker and a
 * ShareHelper. It also installs that param's log and event listeners into the static DuoshanLogger
 * and DuoshanEventDispatcher, so non-null listeners replace the shared ones for every caller. Each
 * share call first asks AppChecker whether sharing is supported, and only then hands the path and
 * sizes to ShareHelper.
 */
package com.lm.components.share.duoshan;

import com.lm.components.share.core.ShareManager;

class DuoshanApiImpl implements DuoshanApi {
    private static final String TAG = "DuoshanApiImpl";
    private AppChecker appChecker;
    private DuoshanParam params;
    private ShareHelper shareHelper;

    /**
     * ShareManager must hold a DuoshanParam before construction; otherwise this throws
     * RuntimeException and no instance is created.
     */
    public DuoshanApiImpl() {
        this.params = ShareManager.getInstance().getCallback();
        if (this.params == null) {
            throw new RuntimeException("you need set DuoshanParam first!");
        }
        this.appChecker = new AppChecker(this.params);
        this.shareHelper = new ShareHelper(this.params);
        DuoshanLogger.setLogger(this.params.logListener);
        DuoshanEventDispatcher.setEventListener(this.params.eventListener);
        DuoshanLogger.info(TAG, "init");
    }

    /**
     * Does nothing; all setup happens in the constructor.
     */
    @Override
    public void init(DuoshanParam duoshanParam) {
    }

    @Override
    public void shareVideo(String filePath, int width, int height, int duration) {
        // Each support check repeats the package lookup, and the error log below runs it twice
        // more to report both flags.
        if (!isShareSupported()) {
            DuoshanLogger.error(TAG, "can not share video for: hasInstallApp = %b , supportShare = %b , and filePath = %s", Boolean.valueOf(isAppInstalled()), Boolean.valueOf(isShareSupported()), filePath);
            return;
        }
        this.shareHelper.shareVideo(filePath, width, height, duration);
    }

    @Override
    public void shareImage(String filePath, int width, int height) {
        if (!isShareSupported()) {
            DuoshanLogger.error(TAG, "can not share image for: hasInstallApp = %b , supportShare = %b , and filePath = %s", Boolean.valueOf(isAppInstalled()), Boolean.valueOf(isShareSupported()), filePath, filePath);
            return;
        }
        this.shareHelper.shareImage(filePath, width, height);
    }

    @Override
    public boolean isAppInstalled() {
        if (this.appChecker == null) {
            return false;
        }
        return this.appChecker.isAppInstalled();
    }

    @Override
    public boolean isShareSupported() {
        if (this.appChecker == null) {
            return false;
        }
        return this.appChecker.isShareSupported();
    }
}
