// Stand-in for the APM SDK's IHttpService (outside SDK, not served): the HTTP client APM posts with.
package com.bytedance.services.apm.api;

import com.bytedance.apm.report.SendResult;

import java.util.Map;

public interface IHttpService {
    SendResult doPost(String url, byte[] data, Map<String, String> headers) throws Exception;
}
