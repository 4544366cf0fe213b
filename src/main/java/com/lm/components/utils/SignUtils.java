package com.lm.components.utils;

/**
 * Request signature sent as HDR-Sign with HDR-Sign-Ver: the MD5 of the request's identity
 * fields joined in a fixed order, so the server can check the header set was not altered.
 */
public class SignUtils {
    private static final String SIGN_VERSION = "1";

    private SignUtils() {
    }

    public static String sign(String platform, String version, String deviceTime, String tdid,
                              String tiid, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append(ParseUtils.nullToEmpty(platform)).append('|')
                .append(ParseUtils.nullToEmpty(version)).append('|')
                .append(ParseUtils.nullToEmpty(deviceTime)).append('|')
                .append(ParseUtils.nullToEmpty(tdid)).append('|')
                .append(ParseUtils.nullToEmpty(tiid)).append('|')
                .append(ParseUtils.nullToEmpty(extra));
        return StringUtils.hash(sb.toString());
    }

    public static String getSignVersion() {
        return SIGN_VERSION;
    }
}
