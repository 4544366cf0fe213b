/*
 * Abstract base whose convenience constructors all delegate to the superclass (apiPath, priority)
 * constructor. NORMAL is the default priority, and LOW is used when lowPriority is true. It also
 * reads has_more flags that may arrive as numbers or booleans.
 */
package com.lm.components.network.ttnet.request;

import com.bytedance.frameworks.baselib.network.b.c_2;
import com.bytedance.frameworks.baselib.network.b.f;

import org.json.JSONObject;

public abstract class PagedResponse extends c_2 {
    protected PagedResponse(String apiPath, f.a_2 priority) {
        super(apiPath, priority);
    }

    protected PagedResponse(String apiPath, boolean lowPriority) {
        this(apiPath, lowPriority ? f.a_2.LOW : f.a_2.NORMAL);
    }

    protected PagedResponse(String apiPath) {
        this(apiPath, f.a_2.NORMAL);
    }

    protected PagedResponse() {
        this(null, f.a_2.NORMAL);
    }

    protected PagedResponse(f.a_2 priority) {
        this(null, priority);
    }

    protected PagedResponse(boolean lowPriority) {
        this(null, lowPriority ? f.a_2.LOW : f.a_2.NORMAL);
    }

    public static boolean parseHasMore(JSONObject json, boolean def) {
        return optBoolean(json, "has_more", def);
    }

    /**
     * Numbers take precedence: 1 or more gives true and 0 gives false. Anything optInt maps below
     * 0, such as a boolean or a string like "true", falls back to optBoolean. So {"has_more":2}
     * gives true, {"has_more":"true"} gives true, and a missing key or JSON null gives def.
     */
    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        if (json == null || json.isNull(key)) {
            return def;
        } else {
            int i = json.optInt(key, -1);
            if (i >= 1) {
                return true;
            } else {
                return i == 0 ? false : json.optBoolean(key,def);
            }
        }
    }
}
