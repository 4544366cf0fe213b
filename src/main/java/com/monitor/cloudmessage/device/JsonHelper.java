/*
 * Turns a string map, or a header map of string lists, into org.json objects; a JSONException is
 * printed and whatever was added before it is still returned.
 */
package com.monitor.cloudmessage.device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * A null map yields "{}".
     */
    public static String mapToJson(HashMap<String, String> map) {
        JSONObject jRet = new JSONObject();
        try {
            if (map != null) {
                for(String keyRet : map.keySet()){
                    jRet.put(keyRet, map.get(keyRet));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRet.toString();
    }

    public static JSONObject headersToJson(Map<String, List<String>> headers) {
        JSONObject jRet = new JSONObject();
        try {
            if (headers != null) {
                for (Map.Entry<String, List<String>> item : headers.entrySet()) {
                    // A null key, which a header map may hold for its status line, is stored under
                    // "Response" since a JSON name cannot be null.
                    if(item.getKey() == null) {
                        jRet.put("Response", item.getValue());
                    } else {
                        jRet.put(item.getKey().toString(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRet;
    }

}
