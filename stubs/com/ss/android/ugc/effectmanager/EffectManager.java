// Stand-in for the effect platform SDK's EffectManager (outside SDK, not served): it asks the configured effect
// host for a panel's effect list through the app's own network worker and JSON converter, keeps the last answer
// of each panel (in memory and as JSON under the effect folder) and serves it from cache on request. The host
// comes from the app's configuration, so it can point at this machine.
package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class EffectManager {
    private EffectConfiguration mConfiguration;
    private final Map<String, EffectChannelResponse> mCache = new HashMap<>();

    /** Returns false when the configuration lacks a host, a network worker or a JSON converter. */
    public boolean init(EffectConfiguration configuration) {
        mConfiguration = configuration;
        return configuration != null && !configuration.getHosts().isEmpty()
                && configuration.getEffectNetWorker() != null && configuration.getJsonConverter() != null;
    }

    private String url(String path, String panel) throws Exception {
        EffectConfiguration c = mConfiguration;
        StringBuilder sb = new StringBuilder(c.getHosts().get(0).getItemName()).append(path);
        sb.append("?panel=").append(URLEncoder.encode(panel, "UTF-8"));
        if (c.getAccessKey() != null) sb.append("&access_key=").append(URLEncoder.encode(c.getAccessKey(), "UTF-8"));
        if (c.getAppVersion() != null) sb.append("&app_version=").append(URLEncoder.encode(c.getAppVersion(), "UTF-8"));
        if (c.getPlatform() != null) sb.append("&device_platform=").append(URLEncoder.encode(c.getPlatform(), "UTF-8"));
        return sb.toString();
    }

    private ExceptionResult notReady() {
        return new ExceptionResult(-1, "EffectManager has not be inited!!!");
    }

    private boolean ready() {
        return mConfiguration != null && !mConfiguration.getHosts().isEmpty()
                && mConfiguration.getEffectNetWorker() != null && mConfiguration.getJsonConverter() != null;
    }

    /** Asks the host for the panel's current version and reports whether it differs from the cached list. */
    public void checkedEffectListUpdate(String panel, ICheckChannelListener listener) {
        if (!ready()) {
            listener.checkChannelFailed(notReady());
            return;
        }
        try {
            InputStream in = mConfiguration.getEffectNetWorker().execute("GET", url("/effect/api/v3/effects/check", panel), new HashMap<String, String>());
            EffectChannelResponse latest = mConfiguration.getJsonConverter().convertJsonToObj(in, EffectChannelResponse.class);
            EffectChannelResponse cached = fromCache(panel);
            boolean needUpdate = cached == null || latest == null || latest.getVersion() == null
                    || !latest.getVersion().equals(cached.getVersion());
            listener.checkChannelSuccess(needUpdate);
        } catch (Exception e) {
            listener.checkChannelFailed(new ExceptionResult(e));
        }
    }

    public void fetchEffectList(String panel, boolean downloadAfterFetch, IFetchEffectChannelListener listener) {
        if (!ready()) {
            listener.onFail(notReady());
            return;
        }
        try {
            InputStream in = mConfiguration.getEffectNetWorker().execute("GET", url("/effect/api/v3/effects", panel), new HashMap<String, String>());
            EffectChannelResponse response = mConfiguration.getJsonConverter().convertJsonToObj(in, EffectChannelResponse.class);
            if (response == null) {
                listener.onFail(new ExceptionResult(-2, "empty effect list"));
                return;
            }
            if (response.getPanel() == null) response.setPanel(panel);
            mCache.put(panel, response);
            save(panel, response);
            listener.onSuccess(response);
        } catch (Exception e) {
            listener.onFail(new ExceptionResult(e));
        }
    }

    public void fetchEffectListFromCache(String panel, IFetchEffectChannelListener listener) {
        EffectChannelResponse cached = fromCache(panel);
        if (cached != null) {
            listener.onSuccess(cached);
        } else {
            fetchEffectList(panel, false, listener);
        }
    }

    private File cacheFile(String panel) {
        File dir = mConfiguration == null ? null : mConfiguration.getEffectDir();
        return dir == null ? null : new File(dir, "panel_" + panel + ".json");
    }

    private void save(String panel, EffectChannelResponse response) {
        File f = cacheFile(panel);
        if (f == null) return;
        try {
            String json = mConfiguration.getJsonConverter().convertObjToJson(response);
            if (json == null) return;
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(json.getBytes(Charset.forName("UTF-8")));
            }
        } catch (Exception ignored) {
        }
    }

    private EffectChannelResponse fromCache(String panel) {
        EffectChannelResponse r = mCache.get(panel);
        if (r != null || mConfiguration == null || mConfiguration.getJsonConverter() == null) return r;
        File f = cacheFile(panel);
        if (f == null || !f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            r = mConfiguration.getJsonConverter().convertJsonToObj(in, EffectChannelResponse.class);
            if (r != null) mCache.put(panel, r);
            return r;
        } catch (Exception e) {
            return null;
        }
    }
}
