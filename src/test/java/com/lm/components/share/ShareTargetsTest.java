/*
 * Drives four share routes from a plain Robolectric activity: the system chooser, a QQ link route,
 * a Weibo web page route, and a copy-only token mode. Each test reads the started Intent back, or
 * its absence. Target apps count as present only after install adds their package to the shadow
 * package manager. Each route checks that package before it shares.
 */
package com.lm.components.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.content.ShareContent;
import com.lm.components.share.more.MoreShare;
import com.lm.components.share.qq.QQShareActivity;
import com.lm.components.share.qq.QqShareRouter;
import com.lm.components.share.qq.QqShareTypes;
import com.lm.components.share.wechat.WxShareRouter;
import com.lm.components.share.weibo.WeiboShareSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest {

    /**
     * Created fresh before each test, so packages installed and intents started in one test don't
     * carry over.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next intent the activity started. It returns null when none is left, which the
     * "nothing started" checks depend on.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the package name is set. Nothing more is needed for the routers' installed checks in
     * these tests.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void moreShareSendsTheLinkThroughTheSystemChooser() {
        // createLink takes text, title, link and cover. The send intent below carries the link as
        // EXTRA_TEXT, not the text argument.
        new MoreShare().shareText(ShareParams.createLink(activity, "text", "title", "https://share.example/p", "cover"));

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // No package is set, so every app that accepts text/plain is offered in the chooser.
        assertNull(send.getPackage());
        assertEquals("https://share.example/p", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fileShareOfAMissingFileStartsNothing() {
        // The path does not exist, so the share must stop before any intent is started.
        new MoreShare().shareImage(ShareParams.create(activity, "/no/such/file.jpg", "t", "t", null));
        assertNull(nextStarted());
    }

    @Test
    public void qqRouterIsAvailableOnlyWithQqInstalledAndSendsLinksToQqShareActivity() {
        QqShareRouter router = new QqShareRouter();
        // Unavailable until the package is installed; after install, the same router instance
        // reports available.
        assertFalse(router.isAvailable(activity));
        install("com.tencent.mobileqq");
        assertTrue(router.isAvailable(activity));

        router.shareText(ShareParams.createLink(activity, "text", "title", "https://share.example/l", "https://img.example/c.png"));
        Intent intent = nextStarted();
        assertEquals(QQShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(QqShareTypes.TYPE_LINK, intent.getIntExtra(QQShareActivity.TYPE, -1));
        assertEquals("https://share.example/l", intent.getStringExtra(QQShareActivity.JUMP_URL));
        // For a link share, the cover image URL travels in the FILE_PATH extra, next to the
        // TYPE_LINK type and the jump URL.
        assertEquals("https://img.example/c.png", intent.getStringExtra(QQShareActivity.FILE_PATH));
    }

    @Test
    public void weiboWebPageGoesToTheWeiboAppAndCountsOnlyWhenInstalled() {
        WeiboShareSender sender = new WeiboShareSender();
        assertFalse(sender.isInstalled(activity));
        install("com.sina.weibo");
        assertTrue(sender.isInstalled(activity));

        sender.sendWebPage(ShareContent.createLink(activity, "topic", "desc", "https://share.example/w", null));
        // The started intent wraps the real send intent in EXTRA_INTENT. That inner intent is
        // pinned to the target package.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals("https://share.example/w", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tokenModeCopiesTheShareTextAndToastsEvenWithoutTheApp() {
        // In TOKEN mode the token text, not the link, is what reaches the user.
        ShareParams params = ShareParams.createContentWithMode(activity, "t", "t", "https://share.example/k",
                "d", "token-text", ShareMode.TOKEN);
        new WxShareRouter().shareText(params);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the token text, the copied toast is shown, and no activity starts.
        // No package was installed in this test.
        assertEquals("token-text", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.str_already_copied), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
