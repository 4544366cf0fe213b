/*
 * Creates the single DuoshanApiImpl lazily on the first getInstance call, using a nested holder
 * class that the JVM initializes once.
 */
package com.lm.components.share.duoshan;

public class ShareApiFactory {
    public static DuoshanApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        public static final DuoshanApi INSTANCE = new DuoshanApiImpl();
    }
}
