// Stand-in for the account SDK's AbsApiCall (outside SDK, not served): the callback of one account
// API call. Sign-in is not rebuilt, so no call made here ever answers.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T extends BaseApiResponse> {

    public abstract void onResponse(T response);
}
