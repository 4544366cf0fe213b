/*
 * Holds one process-wide NetworkEnvironment; setEnvironment must run first, since it also installs
 * the log config and getEnvironment otherwise returns null.
 */
package com.lm.components.network.ttnet;

import android.support.annotation.NonNull;

import com.lm.components.network.ttnet.log.Logger;

public class NetworkManager {
  private static NetworkEnvironment instance;

  public static void setEnvironment(@NonNull NetworkEnvironment environmentInstance) {
    instance = environmentInstance;
    Logger.setLogConfig(instance.createLogConfig());
  }

  @NonNull
  public static NetworkEnvironment getEnvironment() {
    return instance;
  }
}
