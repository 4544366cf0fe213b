/*
 * Contract for one share run: startShare takes an editor server, target, video and cover paths, a
 * first-run flag and a level. Accessors cover file path, readiness, title and thumbnail, plus a
 * storage permission request and setCallback.
 */
package com.garreza.plus.decorate;

import android.graphics.Bitmap;

import com.garreza.sweet.plugin.editor.server.EditorServer;
import com.lm.components.share.targets.ShareTarget;

public interface ShareSession {
    void startShare(EditorServer engine, ShareTarget target, String videoPath, String coverPath, boolean isFirst, int level);

    void cancel();

    void setShowProgress(boolean err);

    String getFilePath();

    boolean isReady();

    String getTitle();

    Bitmap getThumbnail();

    boolean requestPermission(boolean isWriteExtraStorage);

    void setCallback(ShareCallback callback);
}
