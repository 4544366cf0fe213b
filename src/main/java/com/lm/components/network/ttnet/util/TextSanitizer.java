package com.lm.components.network.ttnet.util;

/**
 * Cleans device strings before they go into request headers: null becomes "", control and
 * non-ASCII characters are dropped, and the result is trimmed.
 */
public class TextSanitizer {

    private TextSanitizer() {
    }

    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c <= 0x7e) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
