// Stand-in for the account SDK's TTTokenInterceptor (outside SDK, not served): would add the
// sign-in token to requests; sign-in is not rebuilt, so there is never a token and each request
// goes on unchanged.
package com.ss.android.account.token;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.b.a_2;

public class TTTokenInterceptor implements a_2 {
    @Override
    public SsResponse<?> intercept(a_3 chain) throws Exception {
        return chain.j(chain.Oc());
    }
}
