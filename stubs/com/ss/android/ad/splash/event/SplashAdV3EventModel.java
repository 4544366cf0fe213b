// Stand-in for the splash ad SDK's v3 event model (outside SDK, not served): carries no fields,
// since no caller reads one.
package com.ss.android.ad.splash.event;

public class SplashAdV3EventModel {
}
