package com.lm.components.network.ttnet.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of device strings (UTF-8, no line breaks) so that any text can travel in a header.
 */
public class TextSanitizer {

    private TextSanitizer() {
    }

    public static String base64Encode(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
