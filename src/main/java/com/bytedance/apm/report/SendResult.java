/*
 * Holds the HTTP status code and parsed JSON body returned by a Sender.
 */
package com.bytedance.apm.report;

import org.json.JSONObject;

public class SendResult {
    public int statusCode;
    public JSONObject body;
}
