/*
 * Caches reflection lookups (classes, constructors, methods, fields) under string keys in one
 * static ConcurrentHashMap shared by every instance. Each instance only gates access: when
 * disabled, get, contains and put act as if the map were empty and store nothing, yet clearCache
 * still empties the shared map. Callers build keys with the four key helpers, then use the typed
 * getters, which return null on a miss or when the stored object has another type.
 */
package com.lm.components.utils.reflect;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ReflectCache {
    private static final String TAG = "ReflectCache";
    /**
     * ConcurrentHashMap rejects null keys, so when enabled a null key throws NullPointerException.
     */
    private static final Map<String, Object> sCache = new ConcurrentHashMap<>();
    private boolean enabled = false;

    public ReflectCache(boolean enabled) {
        this.enabled = enabled;
    }

    public Class<?> getClass(String key) {
        Object ret = get(key);
        if (ret != null) {
            if (ret instanceof Class) {
                return (Class<?>) ret;
            }
        }
        return null;
    }

    public Constructor<?> getConstructor(String key) {
        Object ret = get(key);
        if (ret != null) {
            if (ret instanceof Constructor) {
                return (Constructor<?>) ret;
            }
        }
        return null;
    }

    public Method getMethod(String key) {
        Object ret = get(key);
        if (ret != null) {
            if (ret instanceof Method) {
                return (Method) ret;
            }
        }
        return null;
    }

    public Field getField(String key) {
        Object ret = get(key);
        if (ret != null) {
            if (ret instanceof Field) {
                return (Field) ret;
            }
        }
        return null;
    }

    public boolean contains(String key) {
        if (enabled) {
            return sCache.containsKey(key);
        }
        return false;
    }

    private Object get(String key) {
        if (enabled) {
            return sCache.get(key);
        }
        return null;
    }

    /**
     * Returns true only when stored; an existing entry under the same key is replaced.
     */
    public boolean put(String key, Object value) {
        if (enabled && value != null) {
            sCache.put(key, value);
            return true;
        }
        return false;
    }

    /**
     * For fullName "a.B" and a loader whose toString is "L", the key is "L.a.B"; a null loader
     * gives "a.B", so one class name under different loaders gets separate entries.
     */
    public String makeKey(String fullName, ClassLoader classLoader) {
        String ns = classLoader == null ? "" : (classLoader.toString() + ".");
        return String.format("%s%s", ns, fullName);
    }

    /**
     * No parentheses here, so a field key "X.f" never collides with a method key "X.f()".
     */
    public String memberKey(Class<?> cls, String name) {
        return cls.getName() + "." + name;
    }

    /**
     * For String.indexOf with params {int, int} the key is "java.lang.String.indexOf(int,int)";
     * null or empty params give "java.lang.String.indexOf()".
     */
    public String methodKey(Class<?> cls, String name, Class<?>[] paramTypes) {
        return cls.getName() + "." + name + "(" + joinParamTypes(paramTypes) + ")";
    }

    public String constructorKey(Class<?> cls, Class<?>[] paramTypes) {
        return cls.getName() + "(" + joinParamTypes(paramTypes) + ")";
    }

    /**
     * Appends each type name plus a comma, then drops the final comma.
     */
    private static String joinParamTypes(Class<?>[] types) {
        String ret = "";
        if (types != null && types.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Class<?> type : types) {
                sb.append(type.getName()).append(",");
            }
            if (sb.length() > 0) {
                ret = sb.substring(0, sb.length() - 1);
            }
        }
        return ret;
    }

    /**
     * Ignores the enabled flag; with logging on, each entry is written to the debug log before the
     * map is cleared.
     */
    public void clearCache(boolean enableLog) {
        if (enableLog) {
            for (String key : sCache.keySet()) {
                Log.d(TAG, "key: " + key + ", value: " + sCache.get(key));
            }
        }
        sCache.clear();
    }
}
