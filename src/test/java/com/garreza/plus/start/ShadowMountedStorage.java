package com.garreza.plus.start;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands for the device's shared storage, which a phone has mounted at one place for the
 * process's life (Robolectric's default reports it removed, so the app's storage root, read once,
 * would be "" and its folders would go to the file system's root). The folder is a temporary one;
 * its public folders (Download, DCIM, ...) lie in it, as on a phone.
 */
@Implements(Environment.class)
public class ShadowMountedStorage extends ShadowEnvironment {
    private static File sdcard;

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static synchronized File getExternalStorageDirectory() {
        if (sdcard == null) {
            try {
                sdcard = Files.createTempDirectory("sdcard").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sdcard.deleteOnExit();
        }
        return sdcard;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        // Robolectric asks with no type for the apps' own external folders, which stay where it keeps them.
        return type == null ? ShadowEnvironment.getExternalStoragePublicDirectory(null)
                : new File(getExternalStorageDirectory(), type);
    }
}
