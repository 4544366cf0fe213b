/*
 * Plain mutable holder for a request's weight, vid and method name; setters store values without
 * checks, so fields read 0.0 or null until set.
 */
package com.bytedance.news.common.settings.api.request;

public class SettingsRequestInfo {
    private double weight;
    private String vid;
    private String methodName;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
