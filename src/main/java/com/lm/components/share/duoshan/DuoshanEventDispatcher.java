/*
 * Routes named events, with or without a string map, to one static EventListener; the default
 * listener writes them to DuoshanLogger as info lines.
 */
package com.lm.components.share.duoshan;

import java.util.Map;

class DuoshanEventDispatcher {
    static DuoshanParam.EventListener eventListener = new DuoshanParam.EventListener() {
        @Override
        public void dispatchEvent(String event, Map<String, String> map) {
            // Example: event "open" with the map {k=v} is logged as "open: {k=v}" under the tag
            // DuoshanLog-Event.
            DuoshanLogger.info("Event", event + ": " + map.toString());
        }

        @Override
        public void dispatchSimpleEvent(String event) {
            DuoshanLogger.info("Event", event);
        }
    };

    public static void setEventListener(DuoshanParam.EventListener listener) {
        // A null listener is ignored, so the current one stays in place and the dispatch methods
        // keep a non-null target.
        if (listener != null) {
            eventListener = listener;
        }
    }

    public static void dispatchEvent(String event, Map<String, String> map) {
        eventListener.dispatchEvent(event, map);
    }

    public static void dispatchSimpleEvent(String event) {
        eventListener.dispatchSimpleEvent(event);
    }
}
