/*
 * Decodes Base64 input, decrypts it with AES in ECB mode under a fixed key, and cuts the text at
 * the first '$'; failures in decoding or decryption yield an empty string.
 */
package com.monitor.cloudmessage.device;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MessageDecryptor {

    private static final String CIPHER_KEY = "YOUR_AES_KEY_16B";

    public static String decryptMessage(byte[] encryptText) {

        byte[] base64Decoded = new byte[0];
        try {
            base64Decoded = android.util.Base64.decode(encryptText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Input that cannot be Base64-decoded ends the method early with an empty string.
            return "";
        }
        Log.d("ReceivedMsgEvent", "base64 decode   " + new String(base64Decoded));


        byte[] cipherText = new byte[0];
        try {
            byte[] cipherKeyBytes = CIPHER_KEY.getBytes();
            SecretKeySpec key = new SecretKeySpec(cipherKeyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // NoPadding requires the decoded length to be a multiple of 16 bytes; otherwise
            // doFinal throws, cipherText stays empty and the result is empty.
            cipherText = cipher.doFinal(base64Decoded);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = new String(cipherText);
        // Keep only the text before the first '$' marker
        int pos = result.indexOf("$");
        if (pos != -1) {
            // For "ok$abc", pos is 2 and "ok" is returned.
            result = result.substring(0, pos);
        }
        return result;
    }
}
