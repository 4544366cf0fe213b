// Stand-in for the splash ad SDK's share info (outside SDK, not served): no caller reads a
// field of it.
package com.ss.android.ad.splash.core.model;

public class ShareAdInfo {
}
