// Stand-in for the effect platform SDK's EffectConfiguration (outside SDK, not served): what the effect manager
// is set up with (identity, hosts, cache folder, the app's network worker and JSON converter); a plain value holder.
package com.ss.android.ugc.effectmanager;

import android.content.Context;

import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker;
import com.ss.android.ugc.effectmanager.common.listener.IJsonConverter;
import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EffectConfiguration {
    String platform;
    String deviceType;
    String accessKey;
    String appID;
    String channel;
    String sdkVersion;
    String appVersion;
    String deviceId;
    String region;
    Context context;
    File effectDir;
    List<Host> hosts = new ArrayList<>();
    IEffectNetWorker effectNetWorker;
    IJsonConverter jsonConverter;

    public String getPlatform() { return platform; }
    public String getAccessKey() { return accessKey; }
    public String getChannel() { return channel; }
    public String getSdkVersion() { return sdkVersion; }
    public String getAppVersion() { return appVersion; }
    public String getDeviceId() { return deviceId; }
    public String getRegion() { return region; }
    public Context getContext() { return context; }
    public File getEffectDir() { return effectDir; }
    public List<Host> getHosts() { return hosts; }
    public IEffectNetWorker getEffectNetWorker() { return effectNetWorker; }
    public IJsonConverter getJsonConverter() { return jsonConverter; }

    public static class Builder {
        private final EffectConfiguration c = new EffectConfiguration();

        public Builder platform(String v) { c.platform = v; return this; }
        public Builder deviceType(String v) { c.deviceType = v; return this; }
        public Builder accessKey(String v) { c.accessKey = v; return this; }
        public Builder appID(String v) { c.appID = v; return this; }
        public Builder channel(String v) { c.channel = v; return this; }
        public Builder sdkVersion(String v) { c.sdkVersion = v; return this; }
        public Builder appVersion(String v) { c.appVersion = v; return this; }
        public Builder deviceId(String v) { c.deviceId = v; return this; }
        public Builder region(String v) { c.region = v; return this; }
        public Builder context(Context v) { c.context = v; return this; }
        public Builder effectDir(File v) { c.effectDir = v; return this; }
        public Builder hosts(List<Host> v) { c.hosts = v == null ? new ArrayList<Host>() : v; return this; }
        public Builder effectNetWorker(IEffectNetWorker v) { c.effectNetWorker = v; return this; }
        public Builder JsonConverter(IJsonConverter v) { c.jsonConverter = v; return this; }
        public EffectConfiguration build() { return c; }
    }
}
