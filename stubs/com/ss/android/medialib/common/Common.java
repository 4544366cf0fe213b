// Stand-in for the media SDK's Common (outside SDK, not served): the media SDK's shared callback interfaces.
package com.ss.android.medialib.common;

public class Common {
    public interface IOnOpenGLCallback {
        void onOpenGLCreate();

        int onOpenGLRunning();

        void onOpenGLDestroy();
    }

    public interface IShotScreenCallback {
        void onShotScreen(int ret);
    }
}

