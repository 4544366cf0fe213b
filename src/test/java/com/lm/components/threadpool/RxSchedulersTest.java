/*
 * Checks that RxSchedulers.initHooks makes the standard Schedulers accessors return
 * ThreadPoolManager's own schedulers. Computation maps to the background scheduler, io to the
 * immediate one and newThread to the normal one.
 */
package com.lm.components.threadpool;

import static org.junit.Assert.assertSame;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Rx hooks send computation, io and new-thread work to the app's own pools. */
@RunWith(RobolectricTestRunner.class)
public class RxSchedulersTest {

    @After
    public void tearDown() {
        // The hooks are process-wide, so they are reset to keep them from changing Rx behaviour in
        // later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void hooksReplaceTheStandardSchedulersWithThePoolManagers() {
        RxSchedulers.initHooks();
        ThreadPoolManager manager = ThreadPoolManager.getInstance();
        // assertSame demands the very same scheduler object, not an equal one.
        assertSame(manager.getBackgroundScheduler(), Schedulers.computation());
        assertSame(manager.getImmediateScheduler(), Schedulers.io());
        assertSame(manager.getNormalScheduler(), Schedulers.newThread());
    }
}
