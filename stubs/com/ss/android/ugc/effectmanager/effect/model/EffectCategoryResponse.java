// Stand-in for the effect platform SDK's EffectCategoryResponse (outside SDK, not served): one category of a panel and its effects; a plain value holder.
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryResponse {
    private String id = "0";
    private String name;
    private String key;
    private boolean isDefault;
    private String extra = "";
    private List<Effect> totalEffects = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getKey() { return key; }
    public void setKey(String v) { key = v; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean v) { isDefault = v; }
    public String getExtra() { return extra; }
    public void setExtra(String v) { extra = v; }
    public List<Effect> getTotalEffects() { return totalEffects; }
    public void setTotalEffects(List<Effect> v) { totalEffects = v; }
}
