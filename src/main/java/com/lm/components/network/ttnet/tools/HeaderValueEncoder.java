package com.lm.components.network.ttnet.tools;

import com.lm.components.utils.StringUtils;

/**
 * Makes device strings safe as HTTP header values (printable ASCII, else URL-encoded).
 */
public class HeaderValueEncoder {

    private HeaderValueEncoder() {
    }

    public static String encode(String value) {
        return StringUtils.encodeHeaderValue(value);
    }
}
