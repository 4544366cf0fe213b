/*
 * Exercises the two modes of DefaultDefinitionSelector. In manual mode a definition index steps
 * down to the nearest lower clarity on offer; with no manual choice the lowest clarity is picked.
 * The helpers build VideoInfo objects with only a definition set, and clarity maps whose keys
 * index a fixed list of names.
 */
package com.alvabex.common.videocore.core.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import com.alvabex.common.videocore.listener.VideoSdk;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultDefinitionSelectorTest {

    private static VideoInfo info(String definition) {
        VideoInfo info = new VideoInfo();
        info.mDefinition = definition;
        return info;
    }

    /**
     * Key n maps to the nth name, so clarities(0, 2) gives {0: 360p, 2: 720p}. A key above 3 would
     * throw ArrayIndexOutOfBoundsException.
     */
    private static SparseArray<String> clarities(int... keys) {
        String[] names = {"360p", "480p", "720p", "1080p"};
        SparseArray<String> map = new SparseArray<>();
        for (int key : keys) {
            map.put(key, names[key]);
        }
        return map;
    }

    @Test
    public void manualChoiceStepsDownToTheNearestOfferedClarity() {
        DefaultDefinitionSelector selector = new DefaultDefinitionSelector(VideoSdk.getPlayerConfig());
        // Index 3 (1080p) is not among {0, 1}, so the choice steps down to key 1, which is 480p.
        selector.setManualDefinition(3);
        assertEquals("480p", selector.chooseClarity(clarities(0, 1)));
        assertEquals(1, selector.getClarityIndex(clarities(0, 1)));
        // an invalid index keeps the earlier manual choice
        selector.setManualDefinition(DefaultDefinitionSelector.INVALID_INDEX);
        // Index 3 is still in force and {0, 2} is on offer, so stepping down lands on key 2, which
        // is 720p.
        assertEquals("720p", selector.chooseClarity(clarities(0, 2)));
    }

    @Test
    public void autoModeWithoutHighClarityTakesTheLowestAndFallsBackToKeyZero() {
        // With a null config the selector takes the lowest offered key, 0, which is 360p.
        DefaultDefinitionSelector selector = new DefaultDefinitionSelector(null);
        assertEquals("360p", selector.chooseClarity(clarities(0, 1, 2)));
        // an unknown clarity maps to the config's player type
        assertEquals(VideoSdk.getPlayerConfig().getPlayerType(), selector.getClarityIndex(clarities(2)));

        SparseArray<VideoInfo> infos = new SparseArray<>();
        VideoInfo low = info("360p");
        infos.put(0, low);
        infos.put(2, info("720p"));
        // Key 0 holds the 360p info, and that exact object is returned rather than a copy.
        assertSame(low, selector.chooseVideoInfo(infos));
        // without key 0 and with caching off, nothing is chosen
        SparseArray<VideoInfo> onlyHigh = new SparseArray<>();
        onlyHigh.put(2, info("720p"));
        assertNull(selector.chooseVideoInfo(onlyHigh));
    }

    @Test
    public void findVideoInfoPrefersTheLowestClarityOfTheRef() {
        VideoRef ref = new VideoRef();
        ref.addVideoInfo(info("1080p"));
        VideoInfo medium = info("480p");
        ref.addVideoInfo(medium);
        DefaultDefinitionSelector selector = new DefaultDefinitionSelector(null);
        // The 1080p info is added first, yet the 480p one comes back: the order of adding does not
        // decide the result, the lower clarity does.
        assertSame(medium, selector.findVideoInfo(ref));
        assertNull(selector.findVideoInfo(null));
        // 720p sits at position 2 in the selector's order, matching the helper's list of names.
        assertEquals(2, selector.indexOfClarity("720p"));
    }
}
