/*
 * Wrappers annotated as Lancet proxies for TelephonyManager.getAllCellInfo and
 * CellIdentityLte.getTac. Each logs a debug line, calls SensitiveMonitor.checkSensitiveAccess,
 * then returns the real platform result unchanged. CellInfoCompat.MImpl calls both directly while
 * building its cell list.
 */
package com.ss.android.deviceregister.utils;

import android.telephony.CellIdentityLte;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class CellInfoCompat$MImpl$_lancet {
  private CellInfoCompat$MImpl$_lancet() {
  }

  @Proxy("getAllCellInfo")
  @TargetClass("android.telephony.TelephonyManager")
  static List com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAllCellInfo(
      TelephonyManager telephonyManager) {
    Log.d("SensitiveMonitor", "android.telephony.TelephonyManager#getAllCellInfo");
    SensitiveMonitor.checkSensitiveAccess();
    return telephonyManager.getAllCellInfo();
  }

  @Proxy("getTac")
  @TargetClass("android.telephony.CellIdentityLte")
  static int com_light_beauty_login_legal_SensitiveUserInfoMonitor_getTac(
      CellIdentityLte identityInfo) {
    Log.d("SensitiveMonitor", "getTac");
    SensitiveMonitor.checkSensitiveAccess();
    return identityInfo.getTac();
  }
}
