/*
 * Describes an app version by code, name, update version, build number and app version string,
 * with an optional row id. Equality and hashing use only the five strings, so two records with
 * different ids but the same strings are equal.
 */
package com.bytedance.apm.model;

import android.text.TextUtils;

public class VersionInfo {
    public long id;
    public String versionCode;
    public String versionName;
    public String updateVersion;
    public String buildNumber;
    public String appVersion;

    public VersionInfo(long id, String versionCode, String versionName, String updateVersion, String buildNumber, String appVersion) {
        this.id = id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateVersion = updateVersion;
        this.buildNumber = buildNumber;
        this.appVersion = appVersion;
    }

    /**
     * The id field stays 0 with this constructor.
     */
    public VersionInfo(String versionCode, String versionName, String updateVersion, String buildNumber, String appVersion) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateVersion = updateVersion;
        this.buildNumber = buildNumber;
        this.appVersion = appVersion;
    }

    /**
     * getClass() is compared instead of instanceof, so a subclass instance is never equal to a
     * VersionInfo. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        VersionInfo other = (VersionInfo) obj;
        return (TextUtils.equals(versionCode, other.versionCode) &&
                TextUtils.equals(versionName, other.versionName) &&
                TextUtils.equals(updateVersion, other.updateVersion) &&
                TextUtils.equals(buildNumber, other.buildNumber) &&
                TextUtils.equals(appVersion, other.appVersion));
    }

    @Override
    public int hashCode() {
        // Sums each field's hash, counting null as 0, so equal objects under equals() always get
        // the same hash.
        return hashCode(versionCode) +
                hashCode(versionName) +
                hashCode(updateVersion) +
                hashCode(buildNumber) +
                hashCode(appVersion);
    }

    private static int hashCode(Object hashNull) {
        return hashNull != null ? hashNull.hashCode() : 0;
    }
}
