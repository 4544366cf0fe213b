package com.garreza.plus.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.LongSparseArray;

import com.garreza.plus.posture.dao.PostureDao;
import com.garreza.plus.posture.dao.PostureStore;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The pose guide's list: what the provider receives is written to the device's posture database
 * by PostureStore, and the loader chain of PostureEnvironment hands it back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PostureLoadTest {

    private static PostureInfoImpl pose(long id, String name) {
        return PostureProvider.getInstance().updateResource(id, name, "icon/" + id, "selected/" + id,
                "zip/" + id, 1, 7L, "{}");
    }

    private static List<PostureInfo> savedIn(PostureCategoryInfo category) throws InterruptedException {
        // The DAO writes on its own thread; wait (bounded) until the rows are there.
        List<PostureInfo> saved = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            saved = PostureDao.getInstance().getPostureListByType(category);
            if (saved != null && saved.size() == 3) {
                break;
            }
            Thread.sleep(50);
        }
        return saved;
    }

    @Test
    public void posesGivenToTheProviderComeBackFromTheDatabase() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();

        // Nothing stored yet: no source, and the store now listens to the provider.
        assertNull(PostureStore.getInstance().loadPostures());

        PostureCategory category = new PostureCategory(7L, "Solo", "solo", Arrays.asList(1L, 2L, 3L));
        List<PostureCategoryInfo> categories = new ArrayList<>();
        categories.add(category);
        LongSparseArray<List<PostureInfo>> first = new LongSparseArray<>();
        first.put(7L, new ArrayList<PostureInfo>(Arrays.asList(pose(1, "lean"), pose(2, "wave"))));
        PostureProvider.getInstance().updateData(categories, first, 7L);

        // Same categories, a new pose in the list and another pose picked: the provider reports
        // the category as changed and the selection, and the store writes both.
        LongSparseArray<List<PostureInfo>> second = new LongSparseArray<>();
        second.put(7L, new ArrayList<PostureInfo>(Arrays.asList(pose(1, "lean"), pose(2, "wave"), pose(3, "jump"))));
        PostureProvider.getInstance().updateData(categories, second, 3L);

        List<PostureInfo> saved = savedIn(category);
        assertEquals(3, saved.size());
        List<String> names = new ArrayList<>();
        for (PostureInfo info : saved) {
            names.add(info.getName());
            assertEquals("zip/" + info.getResourceId(), info.getFeaturePack());
            assertEquals("selected/" + info.getResourceId(), info.getIconSelectedUrl());
            // Nothing was downloaded: the never policy is in force until a checker is set.
            assertFalse(info.isReady());
        }
        assertTrue(names.containsAll(Arrays.asList("lean", "wave", "jump")));

        // The chain starts with the database loader, which answers from what was stored.
        final AtomicReference<PostureSource> loaded = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        PostureEnvironment.getInstance().getDataSource().attach(new PostureLoadCallback() {
            @Override
            public void onLoad(PostureSource postures) {
                loaded.compareAndSet(null, postures);
                done.countDown();
            }

            @Override
            public void onFailure(int exceptionCode) {
                done.countDown();
            }
        });
        assertTrue(done.await(1, TimeUnit.MINUTES));
        PostureSource source = loaded.get();
        assertNotNull(source);
        assertSame(PostureProvider.getInstance(), source);
        assertEquals(7L, source.getCategories().get(0).getCategoryId());
        assertEquals(3, source.getResourcesByCategory(7L).size());
        assertEquals(Long.valueOf(3L), source.getCheckedId());
    }

    @Test
    public void legalHelperChecksTheFilesOfAReadyPoseOnly() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        PostureInfoImpl pose = pose(40, "sit");
        assertTrue(PostureInfoLegalHelper.legalHelper.isValid(pose));

        java.io.File dir = RuntimeEnvironment.getApplication().getFilesDir();
        java.io.File thumb = new java.io.File(dir, "thumb.png");
        java.io.File p11 = new java.io.File(dir, "p11.png");
        java.io.File p34 = new java.io.File(dir, "p34.png");
        java.io.File p916 = new java.io.File(dir, "p916.png");
        for (java.io.File f : new java.io.File[]{thumb, p11, p34, p916}) {
            assertTrue(f.createNewFile());
        }
        pose.setDownloadStatus(DownloadStatus.STATUS_DOWNLOADED);
        pose.setThumbPath(thumb.getPath());
        pose.setPreviewPath(p34.getPath());
        pose.setMaskPath(p916.getPath());
        pose.setCoverPath(p11.getPath());
        assertTrue(PostureInfoLegalHelper.legalHelper.isValid(pose));
        assertEquals(p11.getPath(), pose.getPathWith11());

        assertTrue(p916.delete());
        assertFalse(PostureInfoLegalHelper.legalHelper.isValid(pose));
    }
}
