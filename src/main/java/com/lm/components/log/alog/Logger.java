/*
 * Static logging facade that hands each call straight to ALog with the caller's tag, message and
 * priority. It also offers two chainable builders: JsonBuilder collects key/value pairs in a
 * JSONObject and BundleBuilder collects them in an Android Bundle. Callers fill a builder and pass
 * it to jsonLog, bundleLog or a debug helper, which turns it into a JSON string or a Bundle before
 * forwarding it. The JSON paths catch and drop exceptions, so they do not throw into the caller.
 */
package com.lm.components.log.alog;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.agilelogger.ALog;

import java.util.Iterator;

import org.json.JSONObject;

public class Logger {

  public static void v(String tag, String msg) {
    ALog.v(tag, msg);
  }

  public static void d(String tag, String msg) {
    ALog.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    ALog.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    ALog.w(tag, msg);
  }

  public static void w(String tag, String msg, Throwable tr) {
    ALog.w(tag, msg, tr);
  }

  public static void w(String tag, Throwable tr) {
    ALog.w(tag, tr);
  }

  public static void e(String tag, String msg) {
    ALog.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr) {
    ALog.e(tag, msg, tr);
  }

  public static void e(String tag, Throwable tr) {
    ALog.e(tag, tr);
  }

  public static void header(int priority, String tag, String header) {
    ALog.header(priority, tag, header);
  }

  public static void json(int priority, String tag, String json) {
    ALog.json(priority, tag, json);
  }

  public static void bundle(int priority, String tag, Bundle bundle) {
    ALog.bundle(priority, tag, bundle);
  }

  public static void intent(int priority, String tag, Intent intent) {
    ALog.intent(priority, tag, intent);
  }

  public static void throwable(int priority, String tag, Throwable tr) {
    ALog.throwable(priority, tag, tr);
  }

  public static void thread(int priority, String tag, Thread thread) {
    ALog.thread(priority, tag, thread);
  }

  /**
   * A null builder logs nothing. Any exception from build or ALog.json is caught and dropped. If
   * build fails and returns null, that null is what reaches ALog.json.
   */
  public static void jsonLog(int priority, String tag, JsonBuilder jsonBuilder) {
    if (jsonBuilder != null) {
      try {
        ALog.json(priority, tag, jsonBuilder.build());
      } catch (Exception e) {

      }
    }
  }

  /**
   * Same handling as jsonLog, but the builder's live Bundle is forwarded to ALog.bundle.
   */
  public static void bundleLog(int priority, String tag, BundleBuilder bundleBuilder) {
    if (bundleBuilder != null) {
      try {
        ALog.bundle(priority, tag, bundleBuilder.getBundle());
      } catch (Exception e) {
      }
    }
  }

  /**
   * Always logs at the fixed priority 5, whatever the caller's context, with the same null skip
   * and exception catch as jsonLog.
   */
  public static void debugJsonBuilder(String tag, JsonBuilder jsonBuilder) {
    if (jsonBuilder != null) {
      try {
        ALog.json(5, tag, jsonBuilder.build());
      } catch (Exception e) {
      }
    }
  }

  /**
   * The JSONObject is serialized with toString here; it is not wrapped in a builder.
   */
  public static void debugJson(String tag, JSONObject jsonObj) {
    if (jsonObj != null) {
      try {
        ALog.json(5, tag, jsonObj.toString());
      } catch (Exception e) {
      }
    }
  }

  /**
   * Has no null check and no exception guard: the bundle, null included, goes straight to
   * ALog.bundle.
   */
  public static void debugBundle(String tag, Bundle bundle) {
    ALog.bundle(5, tag, bundle);
  }

  /**
   * Skips a null builder, but there is no try block here, so an exception from ALog.bundle reaches
   * the caller.
   */
  public static void debugBundleBuilder(String tag, BundleBuilder bundleBuilder) {
    if (bundleBuilder != null) {
      ALog.bundle(5, tag, bundleBuilder.getBundle());
    }
  }

  public static JsonBuilder newJsonBuilder() {
    return new JsonBuilder();
  }

  /**
   * A null argument yields an empty builder, through the constructor's null branch.
   */
  public static JsonBuilder newJsonBuilder(JSONObject json) {
    return new JsonBuilder(json);
  }

  public static BundleBuilder newBundleBuilder() {
    return new BundleBuilder();
  }

  /**
   * Each put returns this so calls can be chained. Exceptions from JSONObject.put are swallowed,
   * so a rejected entry is simply absent from the output. For example, org.json rejects a null
   * key, and it rejects NaN in putDouble.
   */
  public static class JsonBuilder {
    private final JSONObject json;

    public JsonBuilder() {
      json = new JSONObject();
    }

    /**
     * Keeps the caller's object itself, not a copy, so later puts also change the caller's
     * JSONObject.
     */
    public JsonBuilder(JSONObject jsonObj) {
      if (jsonObj != null) {
        this.json = jsonObj;
      } else {
        this.json = new JSONObject();
      }
    }

    public JsonBuilder put(String key, Object value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    public JsonBuilder putJson(String key, JSONObject jsonObject) {
      try {
        json.put(key, jsonObject);
      } catch (Exception e) {
      }
      return this;
    }

    /**
     * Stores the other builder's JSONObject by reference, so puts made to that builder later still
     * appear in this builder's output.
     */
    public JsonBuilder putBuilder(String key, JsonBuilder jsonBuilder) {
      if (jsonBuilder != null) {
        try {
          json.put(key, jsonBuilder.json);
        } catch (Exception e) {
        }
      }
      return this;
    }

    public JsonBuilder putBoolean(String key, boolean value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    public JsonBuilder putInt(String key, int value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    public JsonBuilder putDouble(String key, double value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    public JsonBuilder putLong(String key, long value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    /**
     * Copies only top-level entries. When a key exists in both, the incoming value wins, because
     * put overwrites.
     */
    public JsonBuilder merge(JsonBuilder jsonBuilder) {
      if (jsonBuilder != null) {
        putAll(jsonBuilder.json);
      }
      return this;
    }

    /**
     * One try wraps the whole loop, so an exception stops the copy partway and keeps the keys
     * already copied. Example: putAll({a:1, b:2}) on {b:9} gives {b:2, a:1}.
     */
    public JsonBuilder putAll(JSONObject jsonObject) {
      if (jsonObject != null) {
        try {
          Iterator<String> iterator = jsonObject.keys();
          while (iterator.hasNext()) {
            String key = iterator.next();
            if (key != null) {
              json.put(key, jsonObject.get(key));
            }
          }
        } catch (Exception ignore) {
        }
      }
      return this;
    }

    public JsonBuilder putString(String key, String value) {
      try {
        json.put(key, value);
      } catch (Exception e) {
      }
      return this;
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public String build() {
      try {
        return json.toString();
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * Unlike JsonBuilder, these puts have no exception guard. Putting an existing key replaces the
   * old value, whatever its type.
   */
  public static class BundleBuilder {
    private Bundle bundle;

    public BundleBuilder() {
      bundle = new Bundle();
    }

    public BundleBuilder putInt(String key, int value) {
      bundle.putInt(key, value);
      return this;
    }

    public BundleBuilder putLong(String key, long value) {
      bundle.putLong(key, value);
      return this;
    }

    public BundleBuilder putDouble(String key, double value) {
      bundle.putDouble(key, value);
      return this;
    }

    public BundleBuilder putFloat(String key, float value) {
      bundle.putFloat(key, value);
      return this;
    }

    public BundleBuilder putString(String key, String value) {
      bundle.putString(key, value);
      return this;
    }

    public BundleBuilder putChar(String key, char value) {
      bundle.putChar(key, value);
      return this;
    }

    public BundleBuilder putShort(String key, short value) {
      bundle.putShort(key, value);
      return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
      bundle.putBoolean(key, value);
      return this;
    }

    public BundleBuilder putByte(String key, byte value) {
      bundle.putByte(key, value);
      return this;
    }

    /**
     * Returns the builder's own Bundle, so puts made after this call still change what the caller
     * holds.
     */
    public Bundle getBundle() {
      return bundle;
    }
  }
}
