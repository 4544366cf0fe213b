package com.garreza.sweet.common.ttsettings;

/**
 * 配置服务地址: the url the remote settings are requested from, built on a host.
 */
public final class TtSettingsUrls {

    static final String SETTINGS_PATH = "/service/settings/v2/?";

    private TtSettingsUrls() {
    }

    /** The host with the settings path, e.g. "https://host" gives "https://host/service/settings/v2/?". */
    public static String buildSettingsUrl(String baseUrl) {
        String base = baseUrl == null ? "" : baseUrl;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + SETTINGS_PATH;
    }
}
