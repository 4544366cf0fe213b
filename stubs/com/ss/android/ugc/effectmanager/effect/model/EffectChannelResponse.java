// Stand-in for the effect platform SDK's EffectChannelResponse (outside SDK, not served): a panel's effect list (categories, effects, url prefixes); a plain value holder.
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectChannelResponse {
    private String panel;
    private String version;
    private List<String> urlPrefix = new ArrayList<>();
    private List<EffectCategoryResponse> categoryResponseList = new ArrayList<>();
    private List<Effect> totalEffects = new ArrayList<>();

    public EffectChannelResponse() {
    }

    public EffectChannelResponse(String panel) {
        this.panel = panel;
    }

    public String getPanel() { return panel; }
    public void setPanel(String v) { panel = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }
    public List<String> getUrlPrefix() { return urlPrefix; }
    public void setUrlPrefix(List<String> v) { urlPrefix = v; }
    public List<EffectCategoryResponse> getCategoryResponseList() { return categoryResponseList; }
    public void setCategoryResponseList(List<EffectCategoryResponse> v) { categoryResponseList = v; }
    public List<Effect> getTotalEffects() { return totalEffects; }
    public void setTotalEffects(List<Effect> v) { totalEffects = v; }
}
