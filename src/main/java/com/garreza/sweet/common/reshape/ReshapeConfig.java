/*
 * Reads reshape strengths from the shared KeyValueStore. getReshapeValues fills a ReshapeValues
 * whose eighteen fields each come from one key built from the item id and a part name, falling
 * back to NEUTRAL. getCustomId reads one long under a fixed key. Nothing here writes these keys,
 * so the spellings must match whatever stores them.
 */
package com.garreza.sweet.common.reshape;

import com.garreza.sweet.common.storage.KeyValueStore;

/**
 * The face-reshape strengths of a reshape item, 0..100 centred on 50 (no change). A part that was
 * never adjusted for the item reads 50. The custom id is the user's own reshape set, -1 without one.
 */
public class ReshapeConfig {

    public static final int NEUTRAL = 50;
    static final String KEY_CUSTOM_ID = "sys_reshape_custom_id";

    /**
     * Because every field starts at NEUTRAL, a fresh instance describes an unchanged face;
     * getReshapeValues then overwrites all of them.
     */
    public static class ReshapeValues {
        public int eyeValue = NEUTRAL;
        public int brightenEyeValue = NEUTRAL;
        public int enhanceNoseValue = NEUTRAL;
        public int noseValue = NEUTRAL;
        public int faceValue = NEUTRAL;
        public int cutFaceValue = NEUTRAL;
        public int jawValue = NEUTRAL;
        public int foreheadValue = NEUTRAL;
        public int canthusValue = NEUTRAL;
        public int entiretyValue = NEUTRAL;
        public int cheekboneValue = NEUTRAL;
        public int jawboneValue = NEUTRAL;
        public int mouthValue = NEUTRAL;
        public int smileValue = NEUTRAL;
        public int shrunkValue = NEUTRAL;
        public int brightenTeethValue = NEUTRAL;
        public int removePouchValue = NEUTRAL;
        public int removeNasolabialFoldsValue = NEUTRAL;
    }

    /** The stored strengths of the reshape item (key "reshape_<id>_<part>"). */
    public static ReshapeValues getReshapeValues(long reshapeId) {
        ReshapeValues values = new ReshapeValues();
        // For example, id 12 reads its eye strength from "reshape_12_eye". Part suffixes are
        // lower-case with no separators, as in "removenasolabialfolds".
        String prefix = "reshape_" + reshapeId + "_";
        KeyValueStore store = KeyValueStore.getInstance();
        // Each key is read on its own, so an item with only some parts saved gets NEUTRAL for the
        // rest.
        values.eyeValue = store.getInt(prefix + "eye", NEUTRAL);
        values.brightenEyeValue = store.getInt(prefix + "brighteneye", NEUTRAL);
        values.enhanceNoseValue = store.getInt(prefix + "enhancenose", NEUTRAL);
        values.noseValue = store.getInt(prefix + "nose", NEUTRAL);
        values.faceValue = store.getInt(prefix + "face", NEUTRAL);
        values.cutFaceValue = store.getInt(prefix + "cutface", NEUTRAL);
        values.jawValue = store.getInt(prefix + "jaw", NEUTRAL);
        values.foreheadValue = store.getInt(prefix + "forehead", NEUTRAL);
        values.canthusValue = store.getInt(prefix + "canthus", NEUTRAL);
        values.entiretyValue = store.getInt(prefix + "entirety", NEUTRAL);
        values.cheekboneValue = store.getInt(prefix + "cheekbone", NEUTRAL);
        values.jawboneValue = store.getInt(prefix + "jawbone", NEUTRAL);
        values.mouthValue = store.getInt(prefix + "mouth", NEUTRAL);
        values.smileValue = store.getInt(prefix + "smile", NEUTRAL);
        values.shrunkValue = store.getInt(prefix + "shrunk", NEUTRAL);
        values.brightenTeethValue = store.getInt(prefix + "brightenteeth", NEUTRAL);
        values.removePouchValue = store.getInt(prefix + "removepouch", NEUTRAL);
        values.removeNasolabialFoldsValue = store.getInt(prefix + "removenasolabialfolds", NEUTRAL);
        return values;
    }

    public static long getCustomId() {
        // A result of -1 means no custom set exists. The id is stored under one key for the whole
        // app, not per reshape item.
        return KeyValueStore.getInstance().getLong(KEY_CUSTOM_ID, -1L);
    }
}
