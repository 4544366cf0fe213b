/*
 * Runs under Robolectric and checks two things: how VideoDataContextRef.REF finds a registered
 * player and its data context, and how VideoDataContext derives its definition count. REF is a
 * shared singleton, so tearDown clears its current controller after each test to keep a
 * registration from carrying over into the next test.
 */
package com.alvabex.common.videocore.core.datacontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.SparseArray;

import com.alvabex.common.videocore.core.playback.base.BaseVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDataContextRefTest {

    public static class FeedContext extends VideoDataContext {
    }

    /**
     * A minimal player. It has no context, and releaseIfNeeded ignores its flag and releases media
     * every time. The unchecked cast lets a subclass of VideoDataContext serve as the context
     * class.
     */
    static class Player extends BaseVideoPlayer<String, VideoDataContext> {
        Player(Class<? extends VideoDataContext> clazz) {
            super((Class<VideoDataContext>) clazz);
        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void releaseIfNeeded(boolean release) {
            releaseMedia();
        }
    }

    @After
    public void tearDown() {
        VideoDataContextRef.REF.setCurrentController(null);
    }

    @Test
    public void dataContextIsFoundOnlyByItsExactClass() {
        Player player = new Player(FeedContext.class);
        VideoDataContextRef.REF.registerController("feed", player);
        // A lookup with an empty key still returns the player registered under "feed".
        assertSame(player, VideoDataContextRef.REF.getCurrentController(""));
        assertSame(player.getDataContext(), VideoDataContextRef.REF.getCurrentVideoDataContext("feed", FeedContext.class));
        // Asking for the base class returns null even though FeedContext extends it, so the match
        // is on the exact class.
        assertNull(VideoDataContextRef.REF.getCurrentVideoDataContext("feed", VideoDataContext.class));
        assertSame(player.getConfig(), VideoDataContextRef.REF.getCurrentCoreConfig());

        // Unregistering a key that was never registered still clears the current controller, yet
        // the player remains reachable by its own key.
        VideoDataContextRef.REF.unregisterController("other");
        assertNull(VideoDataContextRef.REF.getCurrentController());
        assertSame(player, VideoDataContextRef.REF.getCurrentController("feed"));
    }

    @Test
    public void definitionCountFollowsTheClarityMapAndResetRestoresIt() {
        VideoDataContext context = new VideoDataContext();
        SparseArray<String> clarities = new SparseArray<>();
        clarities.put(0, "360p");
        clarities.put(1, "480p");
        clarities.put(2, "720p");
        context.setClarityMap(clarities);
        // Three clarity entries give a count of 3, and an explicit set overrides that. Reset then
        // brings the count to 1, not back to the size of the map.
        assertEquals(3, context.getDefinitionCount());
        context.setDefinitionCount(5);
        assertEquals(5, context.getDefinitionCount());
        context.reset();
        assertEquals(1, context.getDefinitionCount());
    }
}
