/*
 * Package-private holder of host and per-platform keys; its strings default to empty and the
 * DuoshanParam callback to null.
 */
package com.lm.components.share.core;

import com.lm.components.share.duoshan.DuoshanParam;

final class ShareConfig {

    String fileProviderAuthority = "";
    String hostAppId = "";
    String hostAppSecret = "";
    DuoshanParam callback;
    String shareSecret = "";
    String hotSoonAppId = "";
    String toutiaoAppKey = "";
    String toutiaoAppSecret = "";
    String wrapperKey = "";
}
