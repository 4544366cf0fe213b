/*
 * Runs a dedicated render thread with its own EGL context behind a TextureView. Surface lifecycle
 * events and draw requests become messages that reach the Renderer callbacks on that thread. When
 * the surface becomes available, a fresh HandlerThread starts and creation, resize and a first
 * draw are queued in that order. If no renderer is set yet, the creation message is parked in
 * pendingSurface and setRenderer puts it back at the front of the queue. mLock guards renderer,
 * renderHandler, renderThread and pendingSurface, which both the UI thread and the render thread
 * touch. Destruction posts a teardown message and blocks until the render thread has released EGL
 * and the SurfaceTexture and quit.
 */
package com.garreza.plus.decorate.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import com.garreza.sweet.common.timing.ErrorReporter;

public class GlThreadTextureView extends GLTextureViewWrap {

    private static final String THREAD_NAME = "gl_thread";

    private static final String TAG = "a";

    public static final int RENDERMODE_WHEN_DIRTY = 0;///< 按需渲染
    public static final int RENDERMODE_CONTINUOUSLY = 1;///< 循环渲染

    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private HandlerThread renderThread = null;
    private Handler renderHandler = null;

    private final Object mLock = new Object();

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;///< 上下文客户端版本属性
    private static final int EGL_OPENGL_ES2_BIT = 0x0004;///< egl标识版本 2.0

    private Renderer renderer = null;

    /**
     * A surface whose creation message came before any renderer, kept under mLock until
     * setRenderer sends it again.
     */
    private SurfaceParams pendingSurface = null;

    /**
     * In continuous mode every handled MSG_DRAW posts the next one; in when-dirty mode a frame
     * comes only from requestRender or the toggle methods.
     */
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;

    /**
     * The last size forwarded to the render thread; a size-change callback with the same values
     * posts nothing.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Goes up on available and down on destroyed, so a repeated event of either kind shows as a
     * count outside 0 to 1; it is reset after each check.
     */
    private int surfaceCount = 0;

    public GlThreadTextureView (@NonNull Context context) {
        super(context);
        init();
    }

    public GlThreadTextureView (@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlThreadTextureView (@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init () {
        setSurfaceTextureListener(this);
    }

    /**
     * A new thread and handler are made for every available surface; the MSG_DESTROY handling
     * quits the thread and clears both fields.
     */
    private void startRenderThread () {
        renderThread = new HandlerThread(THREAD_NAME);
        renderThread.start();
        renderHandler = new RenderHandler(renderThread.getLooper(), this);
    }

    /**
     * Must run on the render thread, because eglMakeCurrent binds the context to the calling
     * thread; a failed window surface or a failed bind throws with the EGL error string.
     */
    private void initEgl (SurfaceTexture surfaceTexture) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        mEgl.eglInitialize(mEglDisplay, version);
        EGLConfig eglConfig = chooseConfig();
        //3、创建渲染上下文
        mEglContext = createContext(mEgl, mEglDisplay, eglConfig);
        //4、创建EGLSurface
        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, eglConfig, surfaceTexture, null);
        //5、绑定上下文
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(mEgl
                    .eglGetError()));
        }
    }

    /**
     * Undoes initEgl in reverse: it unbinds the context from this thread first, then destroys the
     * surface and context and terminates the display.
     */
    private void releaseEgl () {
        //解除当前线程上下文
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10
                .EGL_NO_CONTEXT);
        //销毁eglsurface
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        //销毁eglctx
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        //销毁eglDisplay
        mEgl.eglTerminate(mEglDisplay);

        Log.d(TAG, "OpenGL deinit OK.");
    }

    // 创建 OpenGL ES 2.0 渲染上下文
    private EGLContext createContext (EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // Requests a client version 2 context with no shared context; the attribute list ends at
        // EGL_NONE.
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
    }

    // 从 系统取出egl配置
    private EGLConfig chooseConfig () {
        // At most one matching config is requested; if none matches, null is returned instead of
        // throwing.
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();

        if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, numConfigs)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils
                    .getEGLErrorString(mEgl.eglGetError()));
        }
        return numConfigs[0] > 0 ? configs[0] : null;
    }

    /**
     * Requests 8 bits each of red, green, blue and alpha, no depth or stencil buffer, and ES 2
     * rendering.
     */
    private int[] getConfig () {
        return new int[]{EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10
                .EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
    }

    /**
     * Queues surface creation, then the initial size, then a first draw; each is removed before
     * sending so at most one of each kind waits in the queue.
     */
    @Override
    public void onSurfaceTextureAvailable (SurfaceTexture surface, int width, int height) {
        surfaceCount++;
        if (surfaceCount > 1) {
            ErrorReporter.reportError(new Throwable("repeat available..."));
        }
        surfaceCount = 1;

        startRenderThread();

        SurfaceParams params = new SurfaceParams(surface, new Size2(width, height));
        Message msg;
        msg = renderHandler.obtainMessage(RenderHandler.MSG_SURFACE_CREATED);
        msg.what = RenderHandler.MSG_SURFACE_CREATED;
        msg.obj = params;
        renderHandler.removeMessages(RenderHandler.MSG_SURFACE_CREATED);
        renderHandler.sendMessage(msg);

        // Recorded so that a later size-change callback reporting the same size is skipped.
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;

        Size2 size2 = new Size2(width, height);
        msg = renderHandler.obtainMessage(RenderHandler.MSG_SURFACE_CHANGED);
        msg.what = RenderHandler.MSG_SURFACE_CHANGED;
        msg.obj = size2;
        renderHandler.removeMessages(RenderHandler.MSG_SURFACE_CHANGED);
        renderHandler.sendMessage(msg);

        renderHandler.removeMessages(RenderHandler.MSG_DRAW);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_DRAW);

        Log.d(TAG, "on surface rebuild_texture_view available.");
    }

    @Override
    public void onSurfaceTextureSizeChanged (SurfaceTexture surface, int width, int height) {

        // Reported as unsupported, but still forwarded to the renderer when the size differs from
        // the last one recorded.
        ErrorReporter.reportError(new Throwable(
                "Currently not supported surface texture size changed."));

        // Example: after available at 1080 by 1920, a change to 1080 by 1920 posts nothing, while
        // 1920 by 1080 queues MSG_SURFACE_CHANGED.
        if (this.mSurfaceWidth != width || this.mSurfaceHeight != height) {
            this.mSurfaceWidth = width;
            this.mSurfaceHeight = height;
            Size2 size = new Size2(width, height);
            Message msg = renderHandler.obtainMessage(RenderHandler.MSG_SURFACE_CHANGED);
            msg.what = RenderHandler.MSG_SURFACE_CHANGED;
            msg.obj = size;
            renderHandler.removeMessages(RenderHandler.MSG_SURFACE_CHANGED);
            renderHandler.sendMessage(msg);
        }
        Log.d(TAG, "on surface rebuild_texture_view size changed.");
    }

    /**
     * Returns false so the TextureView does not release the SurfaceTexture itself; the render
     * thread releases it during MSG_DESTROY.
     */
    @Override
    public boolean onSurfaceTextureDestroyed (SurfaceTexture surface) {
        surfaceCount--;
        if (surfaceCount < 0) {
            ErrorReporter.reportError(new Throwable("repeat destroy..."));
        }
        surfaceCount = 0;
        // Posting under the lock stops the render thread from clearing the handler between the
        // null check and the send. Teardown runs on the render thread, and this waits for it.
        HandlerThread thread;
        synchronized (mLock) {
            thread = renderThread;
            if (renderHandler != null) {
                renderHandler.removeMessages(RenderHandler.MSG_DESTROY);
                renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.MSG_DESTROY, surface));
            }
        }
        // Blocks the calling thread until the render looper has quit, which happens after the
        // teardown message is handled.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so callers can still see the
                // interruption.
                Thread.currentThread().interrupt();
            }
        }
        Log.d(TAG, "on surface rebuild_texture_view destroyed.");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated (SurfaceTexture surface) {
        Log.d(TAG, "on surface rebuild_texture_view updated.");
    }

    /**
     * A parked surface also carries its size, because MSG_SURFACE_CREATED handling calls
     * onSurfaceChanged with it; this makes up for resize messages dropped while no renderer was
     * set.
     */
    public void setRenderer (Renderer renderer) {
        synchronized (mLock) {
            this.renderer = renderer;
            // The surface came first: its creation goes ahead of anything queued, then a first draw.
            if (pendingSurface != null && renderHandler != null) {
                renderHandler.sendMessageAtFrontOfQueue(renderHandler.obtainMessage(RenderHandler.MSG_SURFACE_CREATED, pendingSurface));
                renderHandler.removeMessages(RenderHandler.MSG_DRAW);
                renderHandler.sendEmptyMessage(RenderHandler.MSG_DRAW);
                pendingSurface = null;
            }
        }
    }

    /**
     * Only 0 and 1 are accepted, anything else throws. Switching to continuous queues one draw
     * that then keeps reposting itself; switching to when-dirty stops the loop at the next draw,
     * which checks the mode.
     */
    public void setRenderMode (int renderMode) {
        if ((renderMode >= RENDERMODE_WHEN_DIRTY && renderMode <= RENDERMODE_CONTINUOUSLY)) {
            if (mRenderMode != renderMode) {
                mRenderMode = renderMode;
                if (mRenderMode == RENDERMODE_CONTINUOUSLY) {
                    synchronized (mLock) {
                        if (renderHandler != null) {
                            renderHandler.removeMessages(RenderHandler.MSG_DRAW);
                            renderHandler.sendEmptyMessage(RenderHandler.MSG_DRAW);
                        }
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("renderMode");
        }
    }

    public int getRenderMode () {
        return this.mRenderMode;
    }

    /**
     * Does nothing in continuous mode, where the draw loop already produces frames, or before the
     * render thread exists.
     */
    public void requestRender () {
        synchronized (mLock) {
            if (renderHandler != null && mRenderMode == RENDERMODE_WHEN_DIRTY) {
                renderHandler.removeMessages(RenderHandler.MSG_DRAW);
                renderHandler.sendEmptyMessage(RenderHandler.MSG_DRAW);
            }
        }
    }

    /**
     * Runs the toggle on the render thread so the renderer's decorators change only there; the
     * follow-up draw is queued after it, so the next frame shows the change.
     */
    public void queueEnableOptimization () {
        synchronized (mLock) {
            if (renderHandler != null) {
                renderHandler.removeMessages(RenderHandler.MSG_ENABLE_OPTIMIZATION);
                renderHandler.sendEmptyMessage(RenderHandler.MSG_ENABLE_OPTIMIZATION);
            }
        }
        requestRender();
    }

    /**
     * Same pattern as queueEnableOptimization, posting the opposite toggle.
     */
    public void queueDisableOptimization () {
        synchronized (mLock) {
            if (renderHandler != null) {
                renderHandler.removeMessages(RenderHandler.MSG_DISABLE_OPTIMIZATION);
                renderHandler.sendEmptyMessage(RenderHandler.MSG_DISABLE_OPTIMIZATION);
            }
        }
        requestRender();
    }

    // 渲染回调，均在 GL 线程上调用
    public interface Renderer {
        void onSurfaceCreated ();

        void onSurfaceChanged (int width, int height);

        void onDrawFrame ();

        void onDestroy ();
    }

    // 传入handler子线程去通知
    private static class RenderHandler extends Handler {

        static final int MSG_SURFACE_CREATED = 1;
        static final int MSG_SURFACE_CHANGED = 2;
        static final int MSG_DRAW = 3;
        static final int MSG_DESTROY = 4;
        static final int MSG_ENABLE_OPTIMIZATION = 5;
        static final int MSG_DISABLE_OPTIMIZATION = 6;

        private WeakReference<GlThreadTextureView> rendererRef = null;

        RenderHandler (Looper looper, GlThreadTextureView renderer) {
            super(looper);
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage (Message msg) {
            GlThreadTextureView view = rendererRef.get();
            // With no renderer set, every message but the destroy is discarded; the one that sets
            // up EGL is kept for setRenderer to send again.
            if (view != null && msg.what == MSG_SURFACE_CREATED) {
                synchronized (view.mLock) {
                    if (view.renderer == null) {
                        view.pendingSurface = (SurfaceParams) msg.obj;
                        return;
                    }
                }
            }
            // Destroy falls into this branch only when the view is gone; with a live view and no
            // renderer it reaches the switch, which also clears the view's thread fields.
            if (view == null || (view.renderer == null && msg.what != MSG_DESTROY)) {
                if (msg.what == MSG_DESTROY) {
                    ((SurfaceTexture) msg.obj).release();
                    getLooper().quit();
                }
                return;
            }
            switch (msg.what) {
                case MSG_SURFACE_CREATED:
                    SurfaceParams params = (SurfaceParams) msg.obj;
                    // EGL is made current before onSurfaceCreated so the renderer's GL calls have
                    // a context; the stored creation size follows at once.
                    view.initEgl(params.texture);
                    view.renderer.onSurfaceCreated();
                    view.renderer.onSurfaceChanged(params.size.width, params.size.height);
                    break;
                case MSG_SURFACE_CHANGED:
                    Size2 size = (Size2) msg.obj;
                    view.renderer.onSurfaceChanged(size.width, size.height);
                    break;
                case MSG_DRAW:
                    view.renderer.onDrawFrame();
                    Log.d(TAG, "on draw.");
                    // Presents the frame just drawn; in continuous mode the next MSG_DRAW goes to
                    // the back of the queue, so messages already posted run between frames.
                    view.mEgl.eglSwapBuffers(view.mEglDisplay, view.mEglSurface);
                    if (view.mRenderMode == RENDERMODE_CONTINUOUSLY) {
                        view.renderHandler.removeMessages(MSG_DRAW);
                        view.renderHandler.sendEmptyMessage(MSG_DRAW);
                    }
                    break;
                case MSG_DESTROY:
                    // Held so that UI-thread posts cannot interleave with clearing renderHandler.
                    // The renderer is released first, then EGL and the SurfaceTexture, then the
                    // looper quits, which drops any messages still queued.
                    synchronized (view.mLock) {
                        // EGL is only initialized when MSG_SURFACE_CREATED reached a renderer, so
                        // teardown without a renderer skips both onDestroy and releaseEgl.
                        if (view.renderer != null) {
                            view.renderer.onDestroy();
                            view.releaseEgl();
                        }
                        ((SurfaceTexture) msg.obj).release();
                        // Quitting drops any messages still queued, and this is the point the UI
                        // thread's join waits for.
                        view.renderThread.quit();
                        view.renderThread = null;
                        view.renderHandler = null;
                        view.pendingSurface = null;
                    }
                    break;
                case MSG_ENABLE_OPTIMIZATION:
                    // Renderers that do not implement OptimizationToggle ignore the toggle, though
                    // the draw queued after it still runs.
                    if (view.renderer instanceof OptimizationToggle) {
                        ((OptimizationToggle) view.renderer).enableOptimization();
                    }
                    break;
                case MSG_DISABLE_OPTIMIZATION:
                    if (view.renderer instanceof OptimizationToggle) {
                        ((OptimizationToggle) view.renderer).disableOptimization();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Carries the texture and its initial size through MSG_SURFACE_CREATED and through
     * pendingSurface.
     */
    private class SurfaceParams {//记录 surface相关的信息上下文类

        SurfaceTexture texture;
        Size2 size;

        SurfaceParams (SurfaceTexture texture, Size2 size) {
            this.texture = texture;
            this.size = size;
        }
    }

    private class Size2 {///< 尺寸相关

        int width, height;

        Size2 (int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
