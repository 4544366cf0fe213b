package com.garreza.oncrash;

/**
 * 字符串解密: the app's hidden-string decoder. The decoding keys are not part of this build, so
 * no hidden string can be turned back into text here; a call says so instead of guessing.
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    public static String decode(String hidden) {
        throw new UnsupportedOperationException("hidden strings cannot be decoded in this build");
    }
}
