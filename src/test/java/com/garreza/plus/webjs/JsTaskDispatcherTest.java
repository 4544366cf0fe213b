package com.garreza.plus.webjs;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static com.garreza.plus.mainpage.CameraPageBoot.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.router.RouterUtils;
import com.garreza.plus.share.ShareItem;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.plus.webjs.tasks.ClientShareManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 page with its JS bridge: calls from the page reach their tasks and answers go back. */
@RunWith(RobolectricTestRunner.class)
public class JsTaskDispatcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> answers = new ArrayList<>();
    private final JsTaskDispatcher dispatcher = JsTaskDispatcher.Companion.getDispatcher();
    private Activity activity;
    private ShareView shareView;

    /** A share channel that keeps what it was asked to send. */
    private static class RecordingTarget implements ShareTarget {
        final List<String> sent = new ArrayList<>();

        @Override
        public boolean isAvailable(Context context) {
            return true;
        }

        @Override
        public void shareImage(ShareParams shareParams) {
            sent.add("image " + shareParams.getFilePath());
        }

        @Override
        public void shareImages(ShareParams shareParams) {
            sent.add("images");
        }

        @Override
        public void shareText(ShareParams shareParams) {
            sent.add("text " + shareParams.getLinkUrl());
        }

        @Override
        public void shareVideo(ShareParams shareParams) {
            sent.add("video");
        }
    }

    @Before
    public void setUp() {
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shareView = (ShareView) View.inflate(activity, R.layout.webjs_share_view, null);
        activity.setContentView(shareView);
        dispatcher.attach((code, result, callbackId) -> {
            answers.add(code + "@" + callbackId + " " + result);
            return Unit.INSTANCE;
        }, new ShareViewProvider() {
            @Override
            public ShareView getShareView() {
                return shareView;
            }

            @Override
            public TextView getTextView() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        dispatcher.detach();
        // The menu share caches the page picture; leave nothing behind.
        ShareInfo shared = ClientShareManager.getInstance().getShareInfo();
        if (shared != null && shared.filePath != null) {
            new File(shared.filePath).delete();
        }
        ClientShareManager.getInstance().release();
    }

    @Test
    public void closeGoesToThePageContainer() throws Exception {
        // Closing goes to the page container, not to a task.
        dispatcher.dispatch("closeWebView", new JSONObject(), activity, null, null, null);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("closeWebView@"));
    }

    @Test
    public void deepLinkFromThePageIsRoutedWithItsSource() throws Exception {
        dispatcher.dispatch("LMJumpToDeepLink",
                new JSONObject().put("deepLink", "sweetcam://web?url=http%3A%2F%2Flocalhost%2Fb.html"),
                activity, null, "summer_project", "banner");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RouterUtils.WEB_JS_ACTIVITY, started.getAction());
        assertEquals("http://localhost/b.html", started.getStringExtra("url"));
        assertEquals("h5_deeplink", started.getStringExtra("key_deep_link_category"));
        assertEquals("summer_project", started.getStringExtra("key_deep_link_source_name"));
        assertEquals("banner", started.getStringExtra("key_enter_from"));
    }

    @Test
    public void menuShareSendsThePagePictureToTheChosenChannel() throws Exception {
        File picture = tmp.newFile("share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecordingTarget target = new RecordingTarget();
        shareView.setShareItemList(Collections.singletonList(
                new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, target, ShareType.SHARE_TYPE_DEFAULT)));

        // The page hands over its share data first; the title bar's share button then starts it.
        dispatcher.dispatch("LMMenuShare", new JSONObject().put("fileName", picture.getAbsolutePath())
                .put("shareType", "img").put("title", "My look"), activity, "cb2", null, null);
        dispatcher.startShare(activity, shareView);
        until(() -> shareView.getVisibility() == View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView list = shareView.findViewById(R.id.share_list);
        tap(activity, list.getChildAt(0));

        assertEquals(1, target.sent.size());
        assertTrue(target.sent.get(0), target.sent.get(0).startsWith("image "));
        assertEquals("[LMMenuShare@cb2 {\"platform\":\"more\"}]", answers.toString());
    }
}
