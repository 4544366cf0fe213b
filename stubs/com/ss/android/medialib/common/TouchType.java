// Stand-in for the media SDK's TouchType (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.common;

public interface TouchType {
    int PAN = 0;
    int ROTATE = 1;
    int SCALE = 2;
    int LONG_PRESS = 3;
    int TOUCH_DOWN = 4;
    int TOUCH_UP = 5;
}

