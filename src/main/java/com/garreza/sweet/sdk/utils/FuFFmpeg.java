/*
 * Binds Java to the native ffmpeg and fumedia libraries for audio and track decoding, pixel and
 * sample conversion, recording, and running an ffmpeg command line. Each create call returns a
 * long handle that the related calls take as their first argument and that the matching release
 * call takes at the end. Most methods are static synchronized, so they lock FuFFmpeg.class and run
 * one at a time across all threads; the scale, resample, recorder and command methods take no
 * lock. Some results pack two ints into one long, which getFFmpegError and getLogicError split
 * apart.
 */
package com.garreza.sweet.sdk.utils;

import com.garreza.sweet.sdk.media.FrameInfo;
import com.garreza.sweet.sdk.media.TrackInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public final class FuFFmpeg {

    /**
     * Status codes from 0 to 21, where 0 is the one named as no error.
     */
    public static final int MOVIE_DECODE_NO_ERROR = 0;
    public static final int MOVIE_DECODE_NO_PACKET = 1;
    public static final int MOVIE_DECODE_NO_STREAM_INFO = 2;
    public static final int MOVIE_DECODE_NO_VIDEO_TRACK = 3;
    public static final int MOVIE_DECODE_NO_VIDEO_CODEC = 4;
    public static final int MOVIE_DECODE_FAILED_INIT_VIDEO_CODEC = 5;
    public static final int MOVIE_DECODE_NO_AUDIO_TRACK = 6;
    public static final int MOVIE_DECODE_NO_AUDIO_CODEC = 7;
    public static final int MOVIE_DECODE_FAILED_INIT_AUDIO_CODEC = 8;
    public static final int MOVIE_DECODE_FAILED_OPEN_INPUT = 9;
    public static final int MOVIE_DECODE_FAILD_GET_VIDEO_FRAME = 10;
    public static final int MOVIE_DECODE_FAILD_GET_AUDIO_FRAME = 11;
    public static final int MOVIE_DECODE_FAILD_CONVERT_AUDIO = 12;
    public static final int MOVIE_DECODE_FAILD_SEEK= 13;
    public final static int MOVIE_DECODE_ILLEGLE_PTS = 14;
    public final static int MOVIE_DECODE_NO_THE_TRACK = 15;
    public final static int MOVIE_DECODE_NO_ENOUGH_MEMORY = 16;
    public final static int MOVIE_DECODE_FAILED_TO_GET_PACKET = 17;
    public final static int MOVIE_DECODE_TRY_AGAIN = 18;
    public final static int MOVIE_DECODE_FAILED_TO_SEND_PACKET = 19;
    public final static int MOVIE_DECODE_FAILED_TO_RECIEVE_FRAME = 20;
    public final static int MOVIE_DECODE_NO_FRAME = 21;

    /**
     * The handle returned here is passed to the other audio calls below and then to
     * releaseAudioDecoder.
     */
    public synchronized static native long createAudioDecoder(String filePath);

    public synchronized static native void releaseAudioDecoder(long avPtr);

    public synchronized static native long getNextAudioFrame(long avPtr, FrameInfo frameInfo);

    public synchronized static native void seekAudioToPositionUs(long avPtr, long positionUs);

    public synchronized static native int codecPicture2NV21(byte[] srcDatas,
                                                            int width, int height, int srcPixFmt,
                                                            int linesizeP0, int linesizeP1, ByteBuffer dataP0, int lineSizeP0,
                                                            int lineSizeP0DataLength, ByteBuffer dataP1, int lineSizeP1,
                                                            int lineSizeP1DataLength, ByteBuffer P2, int linesizeP2,
                                                            int lineSizeP2DataLength);

    /**
     * dcreate's handle is the first argument of every method from dgetTracks to drelease, and of
     * dgetRotation.
     */
    public synchronized static native long dcreate(String url, int threadCount);

    public synchronized static native long dgetTracks(long ffmpeg, int[] trackIndexes, int stream);

    public synchronized static native long dgetTrackInfo(long ffmpeg, int trackIndex, TrackInfo info);

    public synchronized static native long dgetDuration(long ffmpeg);

    public synchronized static native void dsetOutputWidth(long ffmpeg, int width);

    public synchronized static native int dsetOutputHeight(long ffmpeg, int height);

    public synchronized static native long dseek(long ffmpeg, long pos);

    /**
     * dgetNextPacket fills a PacketInfo, and dsendPacket and ddestroyPacket take that same type.
     */
    public synchronized static native long dgetNextPacket(long ffmpeg, PacketInfo info);

    public synchronized static native long dgetNextFrame(long ffmpeg, FrameInfo info);

    public synchronized static native long drecieveFrame(long ffmpeg, int trackIndex, FrameInfo frameInfo);

    public synchronized static native long dsendPacket(long ffmpeg, int trackIndex, PacketInfo frameInfo);

    public synchronized static native long ddestroyPacket(long ffmpeg, PacketInfo packetInfo);

    public synchronized static native int dgetOriginalWidth(long ffmpeg);

    public synchronized static native int dgetOriginalHeight(long ffmpeg);

    public synchronized static native int dgetOutputWidth(long ffmpeg);

    public synchronized static native int dgetOutputHeight(long ffmpeg);

    public synchronized static native void drelease(long ffmpeg);

    /**
     * Not synchronized, so it can run while other threads hold the class lock for the decoder
     * calls.
     */
    public static native int executeFFmpegCmd(int argc,String[] argv);

    /**
     * Scale and resample contexts each have create, use and release calls, and none of them takes
     * the class lock.
     */
    public static native long createSwsContext(int srcWidth, int srcHeight, int srcPixelFormat, int dstPixelFormat);
    public static native void releaseSwsContext(long swContext);
    public static native void swsScale(long swContext, byte[] srcData, byte[] dstData, int width, int lineSize, int height);

    public static native long createSwrContext(int channelLayout, int srcSamplerate, int dstSamplerate, int sampleformat);
    public static native void releaseSwrContext(long context);
    public static native byte[] swrSample(long context, byte[] buffer, int dstSize, byte[] dst);

    public static native long getStereoChannelLayoutId();

    public synchronized static native int dgetRotation(long ffmpeg);

    /**
     * Recorder calls follow the same handle pattern and also take no lock.
     */
    public static native long createRecorder(String filename, int width, int height, int bitRate, int frameRate, int audioChannel, int pixelFmt, int mode);
    public static native void releaseRecorder(long recorder);

    public static native boolean recordVideo(long recorder, ByteBuffer frameData, int lineSize, long pts);
    public static native boolean recordAudio(long recorder, ByteBuffer frameData, int frameSize);

    /**
     * The arithmetic shift keeps the sign of the high word: for x = (-5L << 32) | 3 this returns
     * -5.
     */
    public static int getFFmpegError(long x) {
        return (int)(x >> 32);
    }

    /**
     * The cast keeps only the low 32 bits, so the same x = (-5L << 32) | 3 gives 3.
     */
    public static int getLogicError(long x) {
        return (int)x;
    }

    /**
     * Source-only marker with no effect at runtime; the PIX_FMT_ values below are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PixelFormat {};
    public static final int PIX_FMT_ARGB = 0;
    public static final int PIX_FMT_NV12 = 1;

    /**
     * Source-only marker like PixelFormat; the speed values below are plain ints and are not
     * checked here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EncodeSpeed {};
    public static final int SPEEdMEDIUM = 0;
    public static final int SPEEdSUPER_FAST = 1;

    /**
     * Holds one packet's track index and pts.
     */
    public static class PacketInfo {

        public int trackIndex;

        public long pts;

    }

    static {
        // Nothing is caught here, so a failed load is an Error that escapes class initialization,
        // and every later use of the class fails as well.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("fumedia");
    }

}
