// Stand-in for Firebase Analytics' FirebaseAnalytics (outside SDK, not served): the demo screen
// only declares a field of this type; nothing is sent.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }
}
