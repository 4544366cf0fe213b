package com.lm.components.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers: null-safe comparison, MD5 hashing, URL encoding, joining and header values.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null counts as "". */
    public static String hash(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((s == null ? "" : s).getBytes("UTF-8"));
            return ParseUtils.toHexString(digest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return String.valueOf((s == null ? "" : s).hashCode());
        }
    }

    /** URL-encodes as UTF-8 (form encoding); null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The items' string forms separated by the separator; null items are written as "null". */
    public static String join(Object[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /** Null gives "", otherwise the trimmed text. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * HTTP header values must be printable ASCII: a value with any other character is sent
     * URL-encoded instead. Null gives "".
     */
    public static String encodeHeaderValue(String s) {
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return encode(s);
            }
        }
        return s;
    }
}
