/*
 * Wrappers annotated as Lancet proxies for ClipboardManager.setPrimaryClip and
 * AccountManager.getAccountsByType. Each logs a debug line, calls
 * SensitiveMonitor.checkSensitiveAccess, then makes the real platform call with the same
 * arguments. NewUserModeUtil calls them directly when it writes the clipboard and looks up
 * accounts.
 */
package com.ss.android.deviceregister.newusermode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garreza.plus.login.monitor.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class NewUserModeUtil$_lancet {
  private NewUserModeUtil$_lancet() {
  }

  @Proxy("setPrimaryClip")
  @TargetClass("android.content.ClipboardManager")
  static void com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(
      @NonNull ClipboardManager clip, ClipData data) {
    Log.d("SensitiveMonitor", "setPrimaryClip");
    // Runs before the clip is set, so anything it throws prevents the write.
    SensitiveMonitor.checkSensitiveAccess();
    clip.setPrimaryClip(data);
  }

  @Proxy("getAccountsByType")
  @TargetClass("android.accounts.AccountManager")
  static Account[] com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAccountsByType(
      AccountManager accountManager, String type) {
    Log.d("SensitiveMonitor", "getAccountsByType");
    SensitiveMonitor.checkSensitiveAccess();
    return accountManager.getAccountsByType(type);
  }
}
