/*
 * Tests the static rules of H5ShareHelper. getShareTypeCode maps the page's share type string to a
 * code, and isShareValid checks a file path and page URL against that code. shareContent sends a
 * ShareInfo to a ShareTarget, as a link or as an image depending on the code. A Recorder target
 * turns each call into a string so that the chosen method and its parameters can be compared.
 */
package com.garreza.plus.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.garreza.plus.webjs.model.ShareInfo;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.weibo.WeiboShareSender;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the page's shares rest on: what a share needs, and what each channel is sent. */
@RunWith(RobolectricTestRunner.class)
public class H5ShareHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only shareImage and shareText record anything, so a share sent to shareImages or shareVideo
     * would leave the list empty and fail the assertions.
     */
    private static class Recorder implements ShareTarget {
        final List<String> sent = new ArrayList<>();

        @Override
        public boolean isAvailable(Context context) {
            return true;
        }

        @Override
        public void shareImage(ShareParams p) {
            // Records just the file name, since the full temporary path differs between runs.
            sent.add("image " + new File(p.getFilePath()).getName());
        }

        @Override
        public void shareImages(ShareParams p) {
        }

        @Override
        public void shareText(ShareParams p) {
            sent.add("link " + p.getLinkUrl() + " " + p.getText());
        }

        @Override
        public void shareVideo(ShareParams p) {
        }
    }

    @Test
    public void aShareNeedsItsPictureAndALinkItsPage() {
        // "URL" maps to 2, while "img" and null both fall back to 0, so a missing type counts as a
        // picture share.
        assertEquals(2, H5ShareHelper.getShareTypeCode("URL"));
        assertEquals(0, H5ShareHelper.getShareTypeCode("img"));
        assertEquals(0, H5ShareHelper.getShareTypeCode(null));

        // Code 0 needs only a non-empty file path and ignores the page URL. Code 2 also needs a
        // non-empty page URL. Code 1 is rejected even when both values are set.
        assertTrue(H5ShareHelper.isShareValid(0, "/a.jpg", null));
        assertFalse(H5ShareHelper.isShareValid(0, "", "http://localhost/p"));
        assertTrue(H5ShareHelper.isShareValid(2, "/a.jpg", "http://localhost/p"));
        assertFalse(H5ShareHelper.isShareValid(2, "/a.jpg", ""));
        assertFalse(H5ShareHelper.isShareValid(1, "/a.jpg", "http://localhost/p"));
    }

    @Test
    public void linkSharesGoAsPagesAndWeiboGetsTheTopic() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File thumb = tmp.newFile("thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // Writes a decodable 40 by 20 PNG so that filePath names a real image.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo info = new ShareInfo();
        info.shareType = 2;
        info.pageUrl = "http://localhost/page";
        info.title = "Summer looks";
        info.topic = "#summer";
        info.filePath = thumb.getAbsolutePath();

        Recorder plain = new Recorder();
        H5ShareHelper.shareContent(activity, plain, info);
        assertEquals("[link http://localhost/page Summer looks]", plain.sent.toString());

        Recorder weibo = new Recorder();
        // The sender is subclassed so that target() returns a recorder. The text it sends is the
        // topic "#summer" rather than the title, so shareContent treats this sender differently
        // from a plain target.
        H5ShareHelper.shareContent(activity, new WeiboShareSender() {
            @Override
            protected ShareTarget target() {
                return weibo;
            }
        }, info);
        assertEquals("[link http://localhost/page #summer]", weibo.sent.toString());

        // A picture share sends the file itself.
        info.shareType = 0;
        Recorder image = new Recorder();
        H5ShareHelper.shareContent(activity, image, info);
        assertEquals("[image thumb.png]", image.sent.toString());
    }
}
