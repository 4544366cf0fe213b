package com.garreza.plus.gallery.share;

import android.content.Intent;
import android.net.Uri;

import com.garreza.plus.basisplatform.log.ShareIntentUtils;
import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Share intents for the album page's selection, one per mix of media: a chooser titled with the
 * given title over a send of the files as streams (one file: ACTION_SEND, more:
 * ACTION_SEND_MULTIPLE), under the mime type the mix calls for. Null for an empty selection.
 */
public final class ShareIntentBuilder {

    private ShareIntentBuilder() {
    }

    /** Pictures and videos together. */
    public static Intent buildMixedIntent(String title, ArrayList<String> paths) {
        return build(title, "*/*", paths);
    }

    public static Intent buildVideoIntent(String title, ArrayList<String> paths) {
        return build(title, "video/*", paths);
    }

    public static Intent buildImageIntent(String title, ArrayList<String> paths) {
        return build(title, "image/*", paths);
    }

    static Intent build(String title, String mimeType, ArrayList<String> paths) {
        if (ParseUtils.isEmptyList(paths)) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>(paths.size());
        for (String path : paths) {
            uris.add(UriUtils.getUri(AppContextHolder.getInstance().getContext(), new File(path)));
        }

        // No package named: the system chooser lists every app that takes the files.
        return ShareIntentUtils.createShareIntentForUris(title, mimeType, null, uris);
    }
}
