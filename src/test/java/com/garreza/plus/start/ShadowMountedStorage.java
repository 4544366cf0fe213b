package com.garreza.plus.start;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands for the device's shared storage, which a phone has mounted (Robolectric's default reports
 * it removed, so the app's storage root, read once, would be "" and its folders would go to the
 * file system's root). The folder stays Robolectric's temporary one.
 */
@Implements(Environment.class)
public class ShadowMountedStorage extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
