/*
 * Wraps each OkHttp call with timing logs: it logs the URL, proceeds down the chain, then logs
 * elapsed milliseconds, or logs the failure and rethrows it wrapped in a new IOException.
 */
package com.lm.components.network.ttnet;

import android.os.SystemClock;

import com.lm.components.network.ttnet.log.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
  static final String TAG = "LoggingInterceptor";

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();

    HttpUrl url = request.url();
    String requestUrl = url == null ? "null" : url.toString();

    // elapsedRealtime is monotonic, so wall-clock changes don't skew the duration; for example
    // t1=1000 and t2=1250 logs 250ms.
    long t1 = SystemClock.elapsedRealtime();
    Logger.i(TAG, "Sending request %s", requestUrl);

    Response response;
    try {
      response = chain.proceed(request);
    } catch (IOException e) {
      Logger.e(TAG, "Sending request %s failed, errMsg: %s", requestUrl, e);
      throw new IOException("proceed failed", e);
    }

    long t2 = SystemClock.elapsedRealtime();

    Logger.i(TAG, "Received response for %s in %dms", requestUrl, Long.valueOf(t2 - t1));

    return response;
  }
}
