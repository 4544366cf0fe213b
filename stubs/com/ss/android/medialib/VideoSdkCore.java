// Stand-in for the media SDK's VideoSdkCore (outside SDK, not served): holds the application context the SDK was started with.
package com.ss.android.medialib;

import android.content.Context;

public class VideoSdkCore {
    public static Context APPLICATION_CONTEXT;

    public static void init(Context context) { APPLICATION_CONTEXT = context.getApplicationContext(); }
}
