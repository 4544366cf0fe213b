/*
 * Sets up headless OpenGL ES 2 rendering. initPbuffer picks an 8-bit RGBA config with no depth or
 * stencil on the default EGL display, creates an offscreen pbuffer surface of the given size and a
 * context, and makes both current on the calling thread. getGl hands out that context's GL object,
 * and destroy unbinds and releases it all. initPbuffer must run first, because every field is null
 * until then, and GL work must stay on the thread that called it.
 */
package com.garreza.sweet.common.compatibility.egl;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class OffscreenGlContext {

    /**
     * EGL attribute key for the client API version; paired with 2 in contextAttribs it asks for an
     * ES 2 context, matching the ES2 renderable bit in the config list.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext shareContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    private GL10 mGL;

    public OffscreenGlContext initPbuffer(int width, int height) {
        int[] configAttribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE,
                8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE,0,EGL10.EGL_STENCIL_SIZE,0,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};

        mEgl = (EGL10) EGLContext.getEGL();

        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        mEgl.eglInitialize(mEglDisplay, version);

        // The first query passes a null array only to count the matching configs; the second fills
        // an array of exactly that size. If nothing matches, the array is empty and configs[0]
        // throws ArrayIndexOutOfBoundsException.
        int[] numconfig = new int[1];
        mEgl.eglChooseConfig(mEglDisplay, configAttribs, null, 0, numconfig);
        EGLConfig[] configs = new EGLConfig[numconfig[0]];
        mEgl.eglChooseConfig(mEglDisplay, configAttribs, configs,
                numconfig[0], numconfig);
        mEglConfig = configs[0];

        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT,
                height, EGL10.EGL_NONE};
        mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig,
                surfaceAttribs);

        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE};
        mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig,
                shareContext, contextAttribs);

        mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        mGL = (GL10) mEglContext.getGL();

        return this;
    }

    public GL10 getGl() {
        return mGL;
    }

    public void destroy() {
        // Unbinding first means the surface and context are no longer current on this thread when
        // they are destroyed.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);
    }


}
