/*
 * Checks under Robolectric that VideoWebAdFragment puts a video view first in its layout and
 * places the fragment given through the VideoWebAd hook in the web view container. The no-op event
 * callback, the IAdWebFragment hook and the ad model are all set on VideoWebAd before the fragment
 * is added to a set-up activity. The hook's views and an onDestroy counter let the test check
 * placement and, after the activity is destroyed, that the hook was released once.
 */
package com.ss.android.videoweb.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ss.android.videoweb.sdk.IAdWebFragment;
import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.VideoWebAd;
import com.ss.android.videoweb.sdk.VideoWebModel;
import com.ss.android.videoweb.sdk.video.DetailVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video landing page (job W4): the ad's web page is placed below the video and released with it. */
@RunWith(RobolectricTestRunner.class)
public class VideoWebAdFragmentTest {
    /**
     * A bare support Fragment whose whole view is one WebView, so the test can check which view
     * ends up as its parent.
     */
    public static class WebPage extends Fragment {
        WebView mWebView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mWebView = new WebView(getContext());
            return mWebView;
        }
    }

    @Test
    public void videoIsSizedFromTheAdAndTheWebPageIsPlacedInItsContainer() {
        final WebPage page = new WebPage();
        // A one-element array lets the anonymous hook below count onDestroy calls from inside its
        // body; the last assertion expects exactly 1.
        final int[] destroyed = {0};
        VideoWebAd.init((context, tag, label, adId, eventId, extra) -> { });
        VideoWebAd.setAdWebFragment(new IAdWebFragment() {
            @Override
            public Fragment getAdWebFragment() {
                return page;
            }

            @Override
            public WebView getAdWebView() {
                // Gives null until the page's onCreateView has run, because mWebView is only
                // assigned there.
                return page.mWebView;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onDestroy() {
                destroyed[0]++;
            }
        });
        VideoWebAd.setData(new VideoWebModel(3L, "log-3", "Title", "video-3", 640, 360));

        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        VideoWebAdFragment fragment = new VideoWebAdFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView() below
        // is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Drains tasks posted to the main looper during the commit before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) fragment.getView();
        DetailVideoView video = (DetailVideoView) root.getChildAt(0);
        // The video view must be the root's first child, and its height must come out positive
        // from the model set above.
        assertTrue(video.getVideoHeight() > 0);

        // the web page starts collapsed just below the video
        View container = root.findViewById(R.id.video_web_sdk_webview_container);
        assertNotNull(container);
        // Collapsed means the container's translationY equals the video height, so its top edge
        // sits at the video's bottom edge; the int cast drops any fraction.
        assertEquals(video.getVideoHeight(), (int) container.getTranslationY());
        assertTrue(page.isAdded());
        // The page's WebView must be a direct child of the container, not merely somewhere in the
        // fragment's tree.
        assertSame(container, page.getView().getParent());

        // Driving the activity through pause, stop and destroy tears the fragment down; a count of
        // 1 shows the hook's onDestroy ran once, not once per lifecycle step.
        controller.pause().stop().destroy();
        assertEquals(1, destroyed[0]);
    }
}
