// Stand-in for the effect platform SDK's Effect (outside SDK, not served): one effect resource as the effect platform lists it; a plain value holder.
package com.ss.android.ugc.effectmanager.effect.model;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;

public class Effect {
    private String resourceId = "0";
    private String name;
    private int effectType;
    private String hint;
    private String extra = "";
    private String sdkExtra = "";
    private long publishTime;
    private UrlModel fileUrl = new UrlModel();
    private UrlModel iconUrl = new UrlModel();

    public String getResourceId() { return resourceId; }
    public void setResourceId(String v) { resourceId = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public int getEffectType() { return effectType; }
    public void setEffectType(int v) { effectType = v; }
    public String getHint() { return hint; }
    public void setHint(String v) { hint = v; }
    public String getExtra() { return extra; }
    public void setExtra(String v) { extra = v; }
    public String getSdkExtra() { return sdkExtra; }
    public void setSdkExtra(String v) { sdkExtra = v; }
    public long getPublishTime() { return publishTime; }
    public void setPublishTime(long v) { publishTime = v; }
    public UrlModel getFileUrl() { return fileUrl; }
    public void setFileUrl(UrlModel v) { fileUrl = v; }
    public UrlModel getIconUrl() { return iconUrl; }
    public void setIconUrl(UrlModel v) { iconUrl = v; }
}
