// Stand-in for the account SDK's BaseApiResponse (outside SDK, not served): the result of one
// account API call. bQI (ProGuard name) is its error message.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public String bQI;
}
