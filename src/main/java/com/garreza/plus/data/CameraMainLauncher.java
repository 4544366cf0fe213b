/*
 * Only preloads the frag_camera_main layout through ViewPreloader for the given context; nothing
 * is started here.
 */
package com.garreza.plus.data;

import android.content.Context;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.fragment.ViewPreloader;

public class CameraMainLauncher {

    public static void launchCameraMain(Context context) {
        ViewPreloader.preload(context, R.layout.frag_camera_main);
    }

}
