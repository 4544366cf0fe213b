// Stand-in for the account SDK's LogoutApiResponse (outside SDK, not served).
package com.bytedance.sdk.account.api.call;

public class LogoutApiResponse extends BaseApiResponse {
}
