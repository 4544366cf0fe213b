// Stand-in for the splash ad SDK's canvas (immersive page) info (outside SDK, not served): no
// caller reads a field of it.
package com.ss.android.ad.splash.core.model;

public class SplashCanvasInfo {
}
