/*
 * Reads the running app's signing certificates and compares signatures against a fixed value. Both
 * methods build one string by joining HexUtils.hexDigest of each signature in array order, so a
 * package with several signatures yields a longer string.
 */
package com.ss.android.ugc.live.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtils {
  private static final String SIGNATURE_RELEAES =
      "aea615ab910015038f73c47e45d21466";

  /**
   * Returns null for a null context, an unknown package name or no signatures; otherwise returns
   * the joined digests.
   */
  public static String getAppSignature(Context context) {
    if (null == context) {
      return null;
    }
    PackageManager pm = context.getPackageManager();
    Signature[] sigs;

    try {
      PackageInfo packageInfo;
      packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      sigs = packageInfo.signatures;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }

    if (sigs == null || sigs.length <= 0) {
      return null;
    }

    StringBuffer str = new StringBuffer();
    for (int i = 0; i < sigs.length; i++) {
      byte[] signatures;
      signatures = sigs[i].toByteArray();
      str.append(HexUtils.hexDigest(signatures));
    }

    return str.toString();
  }

  /**
   * With isDebug false, passes only when the joined digests of the given signatures equal
   * SIGNATURE_RELEAES exactly; null or empty arrays fail.
   */
  public static boolean checkSignature(Context context, Signature[] signatures, boolean isDebug) {

    // 标志为 true 时跳过签名校验，直接返回 true
    if (isDebug) {
      return true;
    }

    if (signatures != null && signatures.length > 0) {
      StringBuffer str = new StringBuffer();
      for (int i = 0; i < signatures.length; i++) {
        byte[] signature = signatures[i].toByteArray();
        str.append(HexUtils.hexDigest(signature));
      }
      if (SIGNATURE_RELEAES.equals(str.toString())) {
        return true;
      }
    }
    return false;
  }
}
