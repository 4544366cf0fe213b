/*
 * Checks that DuoshanShare uses the app only when its version code is high enough and when share
 * settings give it a DuoshanParam. When both hold, it copies the image into a folder under the
 * configured cache path and starts the app with a URI that carries the copied file's path.
 * Settings go through the ShareManager singleton, so they are reset after each test.
 */
package com.lm.components.share.duoshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lm.components.share.content.ImageContent;
import com.lm.components.share.core.ShareManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DuoshanShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One application object serves both the package manager shadow and the started-activity
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Applying an empty builder replaces the callback set by a test, so a DuoshanParam doesn't
        // leak into the next test.
        ShareManager.getInstance().applySettings(new ShareManager.ShareConfigBuilder());
    }

    /**
     * Installing again under the same package name replaces the earlier version, which lets one
     * test move from 131 to 132.
     */
    private void installMaya(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "my.maya.android";
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ImageContent image(File file) {
        return new ImageContent.Builder().setImagePath(file.getPath()).build();
    }

    @Test
    public void imageIsCopiedToTheCacheAndOpenedInTheAppWhenItsVersionSupportsSharing() throws Exception {
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        DuoshanParam param = new DuoshanParam();
        param.context = app;
        // The copy lands under this path. The assertion below expects
        // cache/duoshan/photo_duoshan.jpg, with "_duoshan" inserted before the extension.
        param.cachePath = folder.getRoot().getPath() + "/cache";
        ShareManager.getInstance().applySettings(new ShareManager.ShareConfigBuilder().setCallback(param));

        // Version 131 is still too low: isInstalled is false and share starts nothing. Version 132
        // is enough, so the threshold lies between them.
        installMaya(131);
        DuoshanShare share = new DuoshanShare();
        assertFalse(share.isInstalled(app));
        share.share(image(photo));
        assertNull(shadowOf(app).getNextStartedActivity());

        installMaya(132);
        assertTrue(share.isInstalled(app));
        share.share(image(photo));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Uri uri = intent.getData();
        File copy = new File(folder.getRoot(), "cache/duoshan/photo_duoshan.jpg");
        assertEquals("maya1349", uri.getScheme());
        assertEquals("2", uri.getQueryParameter("media_type"));
        assertEquals(copy.getAbsolutePath(), uri.getQueryParameter("media_path"));
        // The copy's length must equal the 3 bytes written above, so a partial or empty copy
        // fails.
        assertEquals(3, copy.length());
    }

    @Test
    public void withoutDuoshanSettingsNothingIsShared() throws Exception {
        installMaya(200);
        DuoshanShare share = new DuoshanShare();
        assertFalse(share.isInstalled(app));
        share.share(image(folder.newFile("x.jpg")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
