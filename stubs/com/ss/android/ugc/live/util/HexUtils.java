// Stand-in for the HotSoon open SDK's HexUtils (outside SDK, not served): the MD5 digest of the
// bytes as lowercase hex, with java.security.MessageDigest.
package com.ss.android.ugc.live.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtils {

    public static String hexDigest(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
