// Stand-in for the account SDK's TTTokenManager (outside SDK, not served): keeps the token config
// and the hosts whose requests would carry the token. Sign-in is not rebuilt, so there is never a
// token to carry.
package com.ss.android.token;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTTokenManager {
    private static volatile TTTokenConfig config;
    private static final List<String> hosts = new ArrayList<>();

    public static void initialize(Context context, TTTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static synchronized void addConfigHost(List<String> hostList) {
        if (hostList != null) {
            hosts.addAll(hostList);
        }
    }
}
