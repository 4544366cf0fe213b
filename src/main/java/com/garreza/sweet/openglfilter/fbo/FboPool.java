/*
 * Keeps a list of pairs of one fixed size, each pair being a GL framebuffer id with a width ×
 * height texture bound to it. The constructor creates two pairs. acquire() hands out a pair and
 * remembers it as current, recycle() puts a pair back, and release() deletes the framebuffers and
 * textures still in the list. Every GL call here needs a current GL context, and the id of the
 * creating thread is recorded and exposed by getThreadId().
 */
package com.garreza.sweet.openglfilter.fbo;

import android.opengl.GLES20;
import android.util.Pair;

import com.garreza.sweet.openglfilter.gpuimage.draw.OpenGlUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FboPool {
    private static final String TAG = "FboPool";
    private final long threadId;
    private final int mWidth;
    private final int mHeight;
    /**
     * Holds the last pair returned by acquire(), or null before the first call; recycle() and
     * release() leave it unchanged.
     */
    private Pair<Integer, Integer> currentPair;
    private List<Pair<Integer, Integer>> pool = new ArrayList<>();

    public FboPool(int width, int height) {
        this.threadId = Thread.currentThread().getId();
        this.mWidth = width;
        this.mHeight = height;

        initPool();
    }

    private void initPool() {
        // Each loop pass fills one slot of both arrays, creating exactly two pairs.
        int[] fbId = new int[2];
        int[] textureId = new int[2];
        for (int i = 0; i < fbId.length; i++) {
            GLES20.glGenFramebuffers(1, fbId, i);
            GLES20.glGenTextures(1, textureId, i);
            OpenGlUtils.bindTextureToFrameBuffer(fbId[i], textureId[i], mWidth, mHeight);

            Logger2.debugFormat(TAG, "initPool new textureId: %d, fbId: %d", textureId[i], fbId[i]);
            pool.add(new Pair<>(fbId[i], textureId[i]));
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getThreadId() {
        return threadId;
    }

    public Pair<Integer, Integer> acquire() {
        // Takes the oldest pooled pair only while more than one is pooled, otherwise creates a new
        // one. With the initial two pairs, the first acquire takes one and the second creates a
        // third.
        currentPair = (pool.size() > 1 ? pool.remove(0) : genFbo());
        return currentPair;
    }

    public Pair<Integer, Integer> getCurrent() {
        return currentPair;
    }

    public void recycle(Pair<Integer, Integer> pair) {
        // Pair equality compares both ids, so a pair already in the list is not added twice; null
        // is ignored.
        if (pair != null && !pool.contains(pair))
            pool.add(pair);
    }

    public void release() {
        // Only ids of pairs currently in the list are collected; pairs handed out and not recycled
        // are not part of this deletion.
        int[] fbId = new int[pool.size()];
        int[] textureId = new int[pool.size()];
        for (int i = 0; i < pool.size(); i++) {
            Pair<Integer, Integer> pair = pool.get(i);

            fbId[i] = pair.first;
            textureId[i] = pair.second;
        }
        pool.clear();

        // Both deletions run after the list is cleared, in one GL call each for framebuffers and
        // textures.
        GLES20.glDeleteFramebuffers(fbId.length, fbId, 0);
        GLES20.glDeleteTextures(textureId.length, textureId, 0);
    }

    /**
     * Creates one framebuffer and texture and binds them at the pool's size; the new pair is not
     * added to the list until recycled.
     */
    private Pair<Integer, Integer> genFbo() {
        int[] fbId = new int[1];
        int[] textureId = new int[1];

        GLES20.glGenFramebuffers(1, fbId, 0);
        GLES20.glGenTextures(1, textureId, 0);
        OpenGlUtils.bindTextureToFrameBuffer(fbId[0], textureId[0], mWidth, mHeight);

        Logger2.debugFormat(TAG, "genFBO new textureId: %d, fbId: %d", textureId[0], fbId[0]);
        return new Pair<>(fbId[0], textureId[0]);
    }

    @Override
    public String toString() {
        return "FboPool{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}
