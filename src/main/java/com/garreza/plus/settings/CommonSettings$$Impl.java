/*
 * Implements the settings interface for one key, the push config, over a storage object given at
 * construction. getPushConfig checks an in-memory cache first, then parses the stored JSON string
 * with Gson, and falls back to a DefaultPushConfigProvider default when nothing is stored or
 * parsing fails. updateSettings writes fresh JSON for the key into storage and drops the cached
 * copy so the next read parses it again.
 */
package com.garreza.plus.settings;

import android.support.annotation.Nullable;

import com.garreza.plus.settings.push.DefaultPushConfigProvider;
import com.garreza.plus.settings.push.PushConfig;
import com.bytedance.news.common.service.manager.f;
import com.bytedance.news.common.settings.api.g;
import com.bytedance.news.common.settings.runtime.h;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CommonSettings$$Impl implements CommonSettings {
  /**
   * When this differs from the value saved in the meta store, updateSettings saves it and fills in
   * a null deferred argument.
   */
  private static final int VERSION = -214106213;

  private g mStorage;

  private static final Gson GSON = new Gson();

  private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();

  private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();

  private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

  /**
   * Creates DefaultPushConfigProvider by class; any other class yields null.
   */
  final private com.bytedance.news.common.settings.b.d_2 mInstanceCreator = new com.bytedance.news.common.settings.b.d_2() {
      @Override
      public <T> T E(Class<T> type) {
        if (type == DefaultPushConfigProvider.class) {
          return (T) new DefaultPushConfigProvider();
        }
        else {
          return null;
        }
      }
    };

  private com.bytedance.news.common.settings.api.b.a_2 mExposedManager;

  private IEnsure iEnsure;

  public CommonSettings$$Impl(g storage) {
    mStorage = storage;
    mExposedManager = com.bytedance.news.common.settings.api.b.a_2.ce(com.bytedance.news.common.settings.b.a_2.getContext());
    iEnsure = f.z(IEnsure.class);
  }

  @Override
  @Nullable
  public PushConfig getPushConfig() {
    mExposedManager.fy("maya_alog_config");
    PushConfig local = null;
    // A cached key holding null falls back to a new default, reported through IEnsure when
    // present, and that default is not cached.
    if (mCachedSettings.containsKey("maya_alog_config")) {
      local = (PushConfig) mCachedSettings.get("maya_alog_config");
      if (local == null) {
        local = com.bytedance.news.common.settings.b.c_2.a(DefaultPushConfigProvider.class, mInstanceCreator).createDefaultConfig();
        if(iEnsure != null){
          iEnsure.ensureNotReachHere( "value == null maya_alog_config");
        }
      }
    } else {
      if (mStorage != null && mStorage.contains("maya_alog_config")) {
        String value = mStorage.getString("maya_alog_config");
        try {
          // The anonymous TypeToken subclass gives Gson the full type; malformed JSON throws and
          // lands in the catch.
          local = GSON.fromJson(value, new TypeToken<PushConfig>(){}.getType());
        } catch (Exception e) {
            local = com.bytedance.news.common.settings.b.c_2.a(DefaultPushConfigProvider.class, mInstanceCreator).createDefaultConfig();
            if(iEnsure != null){
              iEnsure.ensureNotReachHere( e,"gson from json error" + value);
            }
          e.printStackTrace();
        }
      } else {local = com.bytedance.news.common.settings.b.c_2.a(DefaultPushConfigProvider.class, mInstanceCreator).createDefaultConfig();}
      // Only non-null results are cached; Gson returns null for empty or literal null JSON, so
      // those cases re-read storage on every call.
      if (local != null) {
        mCachedSettings.put("maya_alog_config", local);
      }
    }
    return local;
  }

  @Override
  public void updateSettings(com.bytedance.news.common.settings.api.d_2 deferred) {
    h metaStore = h.cg(com.bytedance.news.common.settings.b.a_2.getContext());
    // With no deferred argument, one is obtained only when the saved version differs or the second
    // meta-store call returns true; otherwise nothing is written.
    if (deferred == null) {
      if (VERSION != metaStore.fE("common_settings_com.garreza.plus.settings.CommonSettings")) {
        metaStore.A("common_settings_com.garreza.plus.settings.CommonSettings", VERSION);
        deferred = com.bytedance.news.common.settings.b.f.cf(com.bytedance.news.common.settings.b.a_2.getContext()).fB("");
      } else if (metaStore.av("common_settings_com.garreza.plus.settings.CommonSettings", "")) {
        deferred = com.bytedance.news.common.settings.b.f.cf(com.bytedance.news.common.settings.b.a_2.getContext()).fB("");
      }
    }
    if (deferred != null && mStorage != null) {
      JSONObject json = deferred.NE();
      if (json != null) {
        if (json.has("maya_alog_config")) {
          mStorage.putString("maya_alog_config", json.optString("maya_alog_config"));
          // Removing the cache entry makes getPushConfig parse the new string on its next call.
          mCachedSettings.remove("maya_alog_config");
        }
      }
      mStorage.apply();
      metaStore.au("common_settings_com.garreza.plus.settings.CommonSettings", deferred.getToken());
    }
  }
}
