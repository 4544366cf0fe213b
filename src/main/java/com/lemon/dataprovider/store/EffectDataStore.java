package com.lemon.dataprovider.store;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.db.EffectDao;
import com.lemon.dataprovider.db.EffectDaoImpl;

/**
 * The stored effect records: one effect's row read by resource id and scene tag, and a changed
 * effect (download status, unzip path) written back. Both go to the effect database's DAO, which
 * writes on its own thread.
 */
public class EffectDataStore {

    private final EffectDao dao;

    private EffectDataStore() {
        dao = EffectDaoImpl.getInstance();
    }

    public static EffectDataStore getInstance() {
        return Holder.INSTANCE;
    }

    /** The stored record, or null when the effect was never stored or the tables are not loaded. */
    public IEffectInfo queryEffectInfo(long resourceId, String tag) {
        return dao.getEffectInfo(resourceId, tag);
    }

    /** Writes the effect's current state over its stored row (inserting it when there is none). */
    public void updateEffectInfo(IEffectInfo effectInfo) {
        dao.saveEffect(effectInfo);
    }

    private static final class Holder {
        private static final EffectDataStore INSTANCE = new EffectDataStore();
    }
}
