// Stand-in for the effect platform SDK's UrlModel (outside SDK, not served): a file's download addresses and its uri (the file's md5); a plain value holder.
package com.ss.android.ugc.effectmanager.common.model;

import java.util.ArrayList;
import java.util.List;

public class UrlModel {
    private String uri;
    private List<String> urlList = new ArrayList<>();

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public List<String> getUrlList() { return urlList; }
    public void setUrlList(List<String> urlList) { this.urlList = urlList; }
}
