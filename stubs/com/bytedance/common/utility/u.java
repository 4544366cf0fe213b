// Stand-in for the common utility SDK's StringUtils (garbled name u; outside SDK, not served):
// emptiness, and a plain hex form (of the UTF-8 bytes) for the values the app keeps on the clipboard.
package com.bytedance.common.utility;

import java.nio.charset.Charset;

public class u {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Each UTF-8 byte as two hex digits. */
    public static String bV(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes = s.getBytes(UTF8);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Decodes what bV produced; text that is not such hex comes back as null. */
    public static String a(String s) {
        if (s == null || s.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[s.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new String(bytes, UTF8);
    }
}
