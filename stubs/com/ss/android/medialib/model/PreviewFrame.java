// Stand-in for the media SDK's PreviewFrame (outside SDK, not served): a rendered preview frame (texture or buffer) handed to listeners.
package com.ss.android.medialib.model;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

public class PreviewFrame {
    public EGLContext context;
    public int texID;
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int format;
    public long timeStamp;
}
