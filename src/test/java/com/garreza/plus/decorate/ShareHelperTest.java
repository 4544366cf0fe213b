package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.garreza.plus.share.ShareType;
import com.garreza.sweet.common.app.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Share a saved video to WeChat / QQ: the intent the video decorate page sends. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
    }

    @Test
    public void wechatShareIsAChooserAroundTheVideoForWechat() {
        Intent chooser = ShareHelper.INSTANCE.createShareIntent(ShareType.SHARE_TYPE_WECHAT, "/sdcard/v/share.mp4");

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
        assertEquals(Uri.fromFile(new File("/sdcard/v/share.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eachChannelHasItsOwnTargetAndOthersNone() {
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", target(ShareType.SHARE_TYPE_WECHATTIMELINE).getClassName());
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", target(ShareType.SHARE_TYPE_TECENTQQ).getClassName());
        assertEquals("com.qzone", target(ShareType.SHARE_TYPE_QZONE).getPackageName());
        assertNull(target(ShareType.SHARE_TYPE_MICROBLOG));

        assertEquals("com.tencent.mm", ShareHelper.INSTANCE.getPackageFor(ShareType.SHARE_TYPE_WECHATTIMELINE));
        assertEquals("com.tencent.mobileqq", ShareHelper.INSTANCE.getPackageFor(ShareType.SHARE_TYPE_TECENTQQ));
        assertEquals("", ShareHelper.INSTANCE.getPackageFor(ShareType.SHARE_TYPE_TIKTOK));
    }

    @Test
    public void installedMeansThePackageManagerKnowsThePackage() {
        assertFalse(ShareHelper.INSTANCE.isPackageInstalled(app, "com.tencent.mm"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(ShareHelper.INSTANCE.isPackageInstalled(app, "com.tencent.mm"));
    }

    private static ComponentName target(ShareType type) {
        Intent chooser = ShareHelper.INSTANCE.createShareIntent(type, "/sdcard/v/a.mp4");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getComponent();
    }
}
