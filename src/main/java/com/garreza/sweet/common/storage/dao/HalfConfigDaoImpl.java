package com.garreza.sweet.common.storage.dao;

import com.garreza.sweet.common.storage.KeyValueStore;

/**
 * 系统配置预加载: loads the whole sys_kv_config table of common.db into KeyValueStore's memory
 * cache once, off the main thread, so later reads need no database query.
 */
public final class HalfConfigDaoImpl {

    private static final HalfConfigDaoImpl INSTANCE = new HalfConfigDaoImpl();

    private boolean started;

    private HalfConfigDaoImpl() {
    }

    public static HalfConfigDaoImpl getInstance() {
        return INSTANCE;
    }

    /** Starts the preload on a background thread; later calls do nothing. */
    public synchronized void halfAsync() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                KeyValueStore.getInstance().preloadAll();
            }
        }, "kv-preload");
        thread.start();
    }
}
