/*
 * Hashes a string with a named MessageDigest algorithm and returns the result as lowercase hex,
 * giving null on failure instead of throwing.
 */
package com.bytedance.common.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 消息摘要算法
 *
 */
public class Digests {

    public static final String SHA1 = "SHA-1";

    public static final String SHA256 = "SHA-256";

    public static final String MD5 = "MD5";

    /**
     * Gives 64 hex characters, two for each byte of the 32-byte SHA-256 digest.
     */
    public static String sha256(String decrypted) {
        return digest(decrypted, SHA256);
    }

    public static String digest(String strSrc, String encName) {
        // Uses the platform default charset, so non-ASCII text can hash differently across
        // machines; a null input throws here, outside the try.
        byte[] bt = strSrc.getBytes();
        byte[] encoded = null;
        try {
            // An empty algorithm name falls back to SHA-256.
            if (StringUtils.isEmpty(encName)) {
                encName = SHA256;
            }
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(bt);
            encoded = md.digest();
            return toHexString(encoded);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name yields null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try{
            StringBuilder sb = new StringBuilder();
            // %02x prints each byte as unsigned and zero-padded, so -1 gives "ff" and 10 gives
            // "0a".
            for (byte b : bytes) {
                //8 bit code to hex format,just like java md5.
                String strHex = String.format("%02x", b);
                sb.append(strHex);
            }
            return sb.toString();
        }catch (Throwable e){
            return null;
        }
    }

}
