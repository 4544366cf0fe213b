package com.garreza.sweet.plugin.camera.capture.config;

import android.graphics.Bitmap;

import java.nio.Buffer;

public interface FrameSource {
    /**
     * 帧数据来源
     */
    class Frame {
        /**
         * Values for format and getFormat(). Only these two are defined here.
         */
        public static final int FORMAT_NV21 = 0;
        public static final int FORMAT_BITMAP = 1;

        /**
         * 输出图像宽
         */
        public int width;

        /**
         * 输出图像高
         */
        public int height;

        /**
         * 数据
         */
        public Buffer data;

        /**
         * 数据格式
         */
        public int format;

        /**
         * 顺时针，输出图像旋转角度
         */
        public int rotation = 0;

        /**
         * 数据有效性
         */
        public boolean valid = false;

        /**
         * Whether the data is mirrored (front camera); the saved copy of the frame is flipped back.
         */
        public boolean mirror = false;

        /**
         * Leaves data null, format at FORMAT_NV21 (0) and valid false.
         */
        public Frame() {

        }

        /**
         * Only size and rotation are set. The caller fills data and format and sets valid.
         */
        public Frame(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }

    /**
     * 获取数据输出宽
     */
    int getWidth();

    /**
     * 获取数据输出高
     */
    int getHeight();

    /**
     * 获取图像
     */
    Bitmap getBitmap();

    int getRotation();

    Frame getFrame();

    int getFormat();
}
