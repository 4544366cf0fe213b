// Stand-in for the account SDK's UserApiResponse (outside SDK, not served).
package com.bytedance.sdk.account.api.call;

public class UserApiResponse extends BaseApiResponse {
}
