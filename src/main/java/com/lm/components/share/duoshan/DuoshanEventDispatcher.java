/*
 * Static relay for events. By default each event is written to the info log through DuoshanLogger.
 * setEventListener swaps in the caller's listener and ignores null, so the field never becomes
 * null.
 */
package com.lm.components.share.duoshan;

import java.util.Map;

class DuoshanEventDispatcher {
    static DuoshanParam.EventListener eventListener = new DuoshanParam.EventListener() {
        @Override
        public void dispatchEvent(String str, Map<String, String> map) {
            // A null map throws NullPointerException here, because toString is called on it.
            DuoshanLogger.info("Event", str + ": " + map.toString());
        }

        @Override
        public void dispatchSimpleEvent(String str) {
            DuoshanLogger.info("Event", str);
        }
    };

    public static void setEventListener(DuoshanParam.EventListener eventListener2) {
        if (eventListener2 != null) {
            eventListener = eventListener2;
        }
    }

    public static void dispatchEvent(String str, Map<String, String> map) {
        eventListener.dispatchEvent(str, map);
    }

    public static void dispatchSimpleEvent(String str) {
        eventListener.dispatchSimpleEvent(str);
    }
}
