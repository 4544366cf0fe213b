/*
 * Maps route names to the activity action or class name that handles them. Any name not in the
 * table, including null, falls back to the main activity action.
 */
package com.garreza.plus.router;

import java.util.HashMap;
import java.util.Map;

public class RouterUtils {

    private static final String ACTION_MAIN = "com.garreza.plus.MainActivity";
    /**
     * 打开 H5 容器页
     */
    private static final String WEB = "web";
    public static final String MAIN_ROUTE = "main";
    private static final String JUMP_TO_BROWSER = "jumptobrowser";
    private static final String JUMP_TO_GRAFFITI_ROUTE = "jumptograffiti";

    public static final String WEB_JS_ACTIVITY = "com.garreza.plus.open.web.webjs.WebJSActivity";
    public static final String GALLERY_PICK_ACTIVITY = "com.garreza.plus.open.GalleryPick";

    /**
     * Filled once in the static block and only read afterwards. Both "web" and "jumptobrowser"
     * open the same web container activity.
     */
    private static Map<String, String> ROUTE_MAP = new HashMap<>();


    static {

        ROUTE_MAP.put(MAIN_ROUTE, ACTION_MAIN);
        ROUTE_MAP.put(WEB, WEB_JS_ACTIVITY);
        ROUTE_MAP.put(JUMP_TO_BROWSER, WEB_JS_ACTIVITY);


        ROUTE_MAP.put(JUMP_TO_GRAFFITI_ROUTE, GALLERY_PICK_ACTIVITY);

    }

    /**
     * For example, "jumptograffiti" yields the gallery pick activity, while "unknown" or null
     * yields ACTION_MAIN. HashMap.get accepts a null key and simply returns null.
     */
    public static String resolveActivity(String findActivity) {
        String activity = ROUTE_MAP.get(findActivity);

        if (activity == null) {
            return ACTION_MAIN;
        }

        return activity;
    }

    /** The action a route group opens (resolveActivity), as the main page compares it. */
    public static String normalizeGroup(String group) {
        return resolveActivity(group);
    }
}
