// Stand-in for the account SDK's TTAccountInit (outside SDK, not served): keeps the host's config.
// Sign-in is not rebuilt: nothing here logs a user in.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {
    private static volatile TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }
}
