/*
 * Parses a JS pay request into flat fields and builds the canonical string whose signature
 * BasePaySession checks. sdk_info supplies the SDK order fields, and trade_info supplies ttSign,
 * the callback URL and way. Any parse failure is swallowed and the partly filled request is
 * returned.
 */
package com.ss.android.adwebview.thirdlib.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class PayRequest {
    public String ttSign;
    public String ttSignType;
    public String callbackUrl;
    public int type;
    public String sign;
    public String pkg;
    public String timestamp;
    public String partnerId;
    public String prepayId;
    public String appId;
    public String nonceStr;
    public String signType;
    public String orderInfo;

    /**
     * Set only when both sdk_info and trade_info are present.
     */
    public String validateStr;

    /**
     * Input must be a JSON string containing a data object; without one an empty request is
     * returned.
     */
    public static PayRequest parse(String data) {
        PayRequest request = new PayRequest();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject jsParams = dataJson.optJSONObject("data");
            if (null == jsParams) {
                return request;
            }
            // parse sdk_info and trade_info params
            JSONObject sdkInfo = jsParams.optJSONObject("sdk_info");
            JSONObject tradeInfo = jsParams.optJSONObject("trade_info");

            if (null != sdkInfo) {
                request.sign = sdkInfo.optString("sign");
                request.pkg = sdkInfo.optString("package");
                request.timestamp = sdkInfo.optString("timestamp");
                request.partnerId = sdkInfo.optString("partnerid");
                request.appId = sdkInfo.optString("appid");
                request.prepayId = sdkInfo.optString("prepayid");
                request.nonceStr = sdkInfo.optString("noncestr");
                request.signType = sdkInfo.optString("sign_type");
                request.orderInfo = sdkInfo.optString("order_info");
            }
            if (null != tradeInfo) {
                request.ttSign = tradeInfo.optString("tt_sign");
                request.callbackUrl = tradeInfo.optString("call_back_url");
                // way falls back to 1 when absent or not numeric.
                request.type = tradeInfo.optInt("way", 1);
                request.ttSignType = tradeInfo.optString("tt_sign_type");
            }

            if (sdkInfo != null && tradeInfo != null) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // Parsing a copy lets the two tt_ keys be removed without changing tradeInfo.
                JSONObject clone = new JSONObject(tradeInfo.toString());
                params.add(new NameValuePair("sign", request.sign));
                clone.remove("tt_sign");
                clone.remove("tt_sign_type");

                Iterator<String> iterator = clone.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Names are lower-cased but values are used unescaped. A key that lower-cases
                    // to an existing name adds a second pair rather than replacing it.
                    params.add(new NameValuePair(key.toLowerCase(), clone.optString(key, "")));
                }

                // A stable sort by name fixes the order: sign s with trade_info way 2 and Out_No x
                // gives out_no=x&sign=s&way=2.
                Collections.sort(params, new Comparator<NameValuePair>() {
                    @Override
                    public int compare(NameValuePair o1, NameValuePair o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });

                StringBuilder temp = new StringBuilder();
                boolean first = true;
                for (NameValuePair pair : params) {
                    if (!first) {
                        temp.append("&");
                    }
                    first = false;
                    temp.append(pair.getName());
                    temp.append("=");
                    temp.append(pair.getValue());
                }
                request.validateStr = temp.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return request;
    }
}
