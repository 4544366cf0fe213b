package com.garreza.sweet.patch;

/**
 * 热修复接入点: the logger and the device-id source the app hands to the patch module
 * ({@link Patch}).
 */
public final class PatchManager {

    private PatchManager() {
    }

    /** Receives the patch module's log lines; the throwable may be null. */
    public interface Logger {
        void i(String tag, String message, Throwable throwable);

        void e(String tag, String message, Throwable throwable);
    }

    /** Supplies the ids the patch server keys its answer on; either may be null until issued. */
    public abstract static class DeviceInfoProvider {
        public abstract String getInstallId();

        public abstract String getServerDeviceId();
    }
}
