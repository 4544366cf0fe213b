/*
 * Plain mutable holder for one report's upload settings, with no validation. Fields stay null or
 * false until set, and the setters keep the caller's header object and tags list rather than
 * copies.
 */
package com.bytedance.crash.report;

import java.util.List;

import org.json.JSONObject;

public class ReportParams {
    private String aid;
    private boolean encrypt;
    private String storage;
    private String appVersion;
    private String crashId;
    /**
     * Kept by reference, so edits the caller makes later show through getHeader.
     */
    private JSONObject header;
    private String processName;
    /**
     * The caller's list itself is stored, so later changes to it show through getTags.
     */
    private List<String> tags;

    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
