// Stand-in for the effect platform SDK's IEffectNetWorker (outside SDK, not served): the network worker the app hands the SDK; it runs a request and returns the body.
package com.ss.android.ugc.effectmanager.common.listener;

import java.io.InputStream;
import java.util.Map;

public interface IEffectNetWorker {
    InputStream execute(String method, String url, Map<String, String> params) throws Exception;
}
