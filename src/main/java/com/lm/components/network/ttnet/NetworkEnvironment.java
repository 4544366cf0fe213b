/*
 * Abstract per-app configuration that subclasses hand to NetworkManager, which calls
 * createLogConfig to install logging. Defaults supply no extra headers, a fresh NetLogForwarder
 * and a shared executor.
 */
package com.lm.components.network.ttnet;

import android.support.annotation.NonNull;

import com.lm.components.network.ttnet.util.NetLogForwarder;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public abstract class NetworkEnvironment {
  private ThreadPoolExecutor executor = null;

  public abstract AppInfo getNetworkClient();

  public abstract void setBaseUrl(String baseUrl);

  @NonNull
  public ExecutorService getExecutorService() {
    // Built on first call and reused afterwards; zero core threads with a SynchronousQueue hand
    // each task to an idle or new non-daemon thread, and idle threads exit after 60 seconds.
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("Faceu OkHttp Dispatcher", false));
    }
    return executor;
  }

  @NonNull
  public Map<String, String> getDefaultHeaders() {
    return Collections.emptyMap();
  }

  protected NetLogForwarder createLogConfig() {
    return new NetLogForwarder();
  }
}
