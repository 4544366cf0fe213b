// Stand-in for the account SDK's TTAccountConfig (outside SDK, not served): what the host tells
// the account SDK at init.
package com.ss.android;

import android.content.Context;

public interface TTAccountConfig {
    Context getApplicationContext();

    boolean isSupportMultiLogin();

    String host();

    boolean isSecureCaptchaEnabled();
}
