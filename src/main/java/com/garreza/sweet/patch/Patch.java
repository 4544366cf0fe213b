/*
 * Declares a static entry point and the settings object callers build for it, holding app context,
 * channel, version data and a logger.
 */
package com.garreza.sweet.patch;

import android.app.Application;

public class Patch {
    public static int getUpdateVersion() {
        return 0;
    }

    public static void init(PatchParam patchParam) {
    }

    /**
     * Two log levels, each taking a tag, message and throwable.
     */
    public interface PatchLogger {
        void e(String tag, String message, Throwable throwable);

        void i(String tag, String message, Throwable throwable);
    }

    /**
     * Subclasses supply the install and device identifiers through the abstract getters.
     */
    public static abstract class PatchParam {
        public Application application;
        public String channel;
        public PatchLogger logger;
        public String teaId;
        public String teaName;
        public int updateVersion;
        public String versionCode;
        public String versionName;

        public abstract String getInstallId();

        public abstract String getServiceDeviceId();

        @Override
        public String toString() {
            // Calls both abstract getters, so subclass identifier code runs on every print.
            return "PatchParam=[channel=" + this.channel + ",installId=" + getInstallId() + ",serviceDeviceId=" + getServiceDeviceId() + ",teaId=" + this.teaId + ",teaName=" + this.teaName + ",versionCode=" + this.versionCode + ",versionName=" + this.versionName + ",updateVersion=" + this.updateVersion + "]";
        }
    }
}
