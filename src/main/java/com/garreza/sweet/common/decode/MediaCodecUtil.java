/*
 * Static helpers around MediaCodec for feeding extractor samples, signalling end of stream, and
 * reading decoded output, either as raw bytes or as images converted to NV21. Output readers reuse
 * the caller's byte array when it is large enough and return the array they actually filled, so
 * callers must keep the returned reference. Every successful dequeue releases its output buffer
 * without rendering. Dequeue helpers report the raw index or INFO_* code through an IntHolder, so
 * callers can react to format changes and end of stream.
 */
package com.garreza.sweet.common.decode;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.os.Build;

import com.garreza.sweet.sdk.utils.FuFFmpeg;
import com.garreza.sweet.sdk.utils.Holders;

import java.nio.ByteBuffer;

public class MediaCodecUtil {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void queueEndOfStream(MediaCodec codec, int inputBufIndex, int flag) {
        codec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean tryQueueEndOfStream(MediaCodec codec, int timeOutMs) {
        // The millisecond timeout is converted to the microseconds that dequeueInputBuffer
        // expects. A false return means no input buffer was free, and the caller should try again
        // later.
        int inputBufIdx = codec.dequeueInputBuffer(timeOutMs * 1000L);
        if (inputBufIdx >= 0) {
            codec.queueInputBuffer(inputBufIdx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int feedInputBuffer(MediaCodec codec, MediaExtractor extractor, int timeOutMs) {
        // return buffer index
        int inputBufIndex = codec.dequeueInputBuffer(timeOutMs * 1000L);
        if (inputBufIndex >= 0) {

            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufIndex);


            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            if (sampleSize < 0) {
                return -1;
            }

            // Limits the buffer to the sample that was just read, which is queued with the
            // extractor's timestamp and no flags.
            inputBuffer.position(0);
            inputBuffer.limit(sampleSize);

            codec.queueInputBuffer(inputBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
        }
        return inputBufIndex;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static byte[] dequeueOutputBytes(MediaCodec codec, byte[] outBuffer, Holders.IntHolder outDequeueResult,
                                            MediaCodec.BufferInfo bufInfo, int timeoutUs) {


        codec.getOutputBuffers();
        // may return INFO_TRY_AGAIN_LATER
        int outputBufIndex = codec.dequeueOutputBuffer(bufInfo, timeoutUs);
        byte[] outImage = null;

        if (outputBufIndex >= 0) {
            outImage = readOutputBytes(codec, outputBufIndex, bufInfo, outBuffer);
        }

        outDequeueResult.value = outputBufIndex;
        return outImage;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static byte[] readOutputBytes(MediaCodec codec, int outBufIndex, MediaCodec.BufferInfo bufInfo, byte[] outBuffer) {

        ByteBuffer outputBuffer = codec.getOutputBuffer(outBufIndex);
        outputBuffer.position(bufInfo.offset);
        outputBuffer.limit(bufInfo.offset + bufInfo.size);

        // Allocates only when the caller's array is missing or too small. For example, a 4096-byte
        // array is reused for a 3000-byte output but replaced for a 5000-byte one.
        if (outBuffer == null || outBuffer.length < bufInfo.size) {
            outBuffer = new byte[bufInfo.size];
        }

        outputBuffer.get(outBuffer, 0, bufInfo.size);

        codec.releaseOutputBuffer(outBufIndex, false);
        return outBuffer;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static byte[] readOutputImage(MediaCodec codec, int outBufIndex, byte[] outBuffer, Holders.Size2 outImageSize) {

        Image image = codec.getOutputImage(outBufIndex);
        byte[] imageBytes = null;

        if (null != image) {
            // outBuffer is only a reuse hint; the conversion may return a new array.
            imageBytes = imageToNv21(image, outBuffer);

            outImageSize.width = image.getCropRect().width();
            outImageSize.height = image.getCropRect().height();

            // The Image is closed before its output buffer is released back to the codec.
            image.close();
        }

        // Released even when no Image was available, in which case null is returned and
        // outImageSize is left unchanged.
        codec.releaseOutputBuffer(outBufIndex, false);

        return imageBytes;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static byte[] dequeueOutputImage(MediaCodec codec, byte[] outBuffer, Holders.IntHolder outDequeueResult,
                                            Holders.Size2 outImageSize, MediaCodec.BufferInfo bufInfo, int timeoutUs) {

        // may return INFO_TRY_AGAIN_LATER
        int outputBufIndex = codec.dequeueOutputBuffer(bufInfo, timeoutUs);
        byte[] outImage = null;

        if (outputBufIndex >= 0) {
            outImage = readOutputImage(codec, outputBufIndex, outBuffer, outImageSize);
        }

        outDequeueResult.value = outputBufIndex;

        return outImage;
    }


    /**
     * For three-plane images, tries the native converter first, with the crop rectangle and each
     * plane's strides. NV21 uses 12 bits per pixel, so a 640x480 crop needs 640 * 480 * 12 / 8 =
     * 460,800 bytes. A nonzero return, or a plane count other than three, falls back to the plain
     * Java copy.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static byte[] imageToNv21(Image image, byte[] outBuffer)  {
        if (image.getPlanes().length == 3) {
            Rect crop = image.getCropRect();
            int width = crop.width();
            int height = crop.height();
            byte[] out;
            int outLen = width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            if (outBuffer == null || outBuffer.length < outLen) {
                out = new byte[outLen];
            } else {
                out = outBuffer;
            }

            final Image.Plane yPlane = image.getPlanes()[0];
            final Image.Plane uPlane = image.getPlanes()[1];
            final Image.Plane vPlane = image.getPlanes()[2];
            int ret = FuFFmpeg.codecPicture2NV21(out, outLen,
                    crop.top, crop.left, width, height,
                    yPlane.getBuffer(), yPlane.getRowStride(), yPlane.getPixelStride(),
                    uPlane.getBuffer(), uPlane.getRowStride(), uPlane.getPixelStride(),
                    vPlane.getBuffer(), vPlane.getRowStride(), vPlane.getPixelStride());
            if (ret == 0) {
                return out;
            }
        }

        return imageToNv21Generic(image, outBuffer);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static byte[] imageToNv21Generic(Image image, byte[] outBuffer) {
        Rect crop = image.getCropRect();
        int width = crop.width();
        int height = crop.height();
        int imageSize = width * height;

        byte[] out;
        int outLen = ImageFormat.getBitsPerPixel(ImageFormat.NV21) * imageSize / 8;
        if (outBuffer == null || outBuffer.length < outLen) {
            out = new byte[outLen];
        } else {
            out = outBuffer;
        }

        // Read image data
        Image.Plane[] planes = image.getPlanes();
        byte[] rowData = null;
        int outPos = 0;

        // Loop through planes of YUV_420_888
        for (int i = 0; i < planes.length; i++) {
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            ByteBuffer buffer = planes[i].getBuffer();

            if (rowData == null || rowData.length < rowStride) {
                rowData = new byte[rowStride];
            }

            // Calculate plane size, U/V plane is quarter of Y plane.
            int shift = (i == 0) ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            int outStep = (i == 0) ? 1 : 2;

            // NV21 chroma is interleaved V/U: U goes to odd, V to even offsets after the Y plane
            if (i == 1) {
                outPos = imageSize + 1;
            } else if (i == 2) {
                outPos = imageSize;
            }
            // Each plane starts at the crop's top-left corner, scaled down by the shift for chroma
            // and measured in that plane's own row and pixel strides.
            buffer.position((crop.top >> shift) * rowStride + (crop.left >> shift) * pixelStride);

            // Copy row by row
            for (int row = 0; row < h; row++) {
                int readBytes;
                if (pixelStride == 1 && outStep == 1) {
                    buffer.get(out, outPos, w);
                    outPos += w;
                    readBytes = w;
                } else {
                    // Reads only up to the last needed pixel rather than a full rowStride, because
                    // a plane's final row may stop before the stride ends. For example, w = 320
                    // with pixelStride 2 reads 639 bytes.
                    readBytes = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, readBytes);
                    for (int col = 0; col < w; col++) {
                        out[outPos] = rowData[col * pixelStride];
                        outPos += outStep;
                    }
                }
                // Skips the row padding only between rows, so the position never moves past the
                // end of the buffer after the last row.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - readBytes);
                }
            }
        }

        return out;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void printColorFormats(MediaCodecInfo.CodecCapabilities capabilities) {
        System.out.print("supported color format: ");
        for (int colorFormat : capabilities.colorFormats) {
            System.out.print(colorFormat + "\t");
        }
        System.out.println();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean supportsColorFormat(int colorFormat, MediaCodecInfo.CodecCapabilities capabilities) {
        for (int supportedColorFormat : capabilities.colorFormats) {
            if (supportedColorFormat == colorFormat) {
                return true;
            }
        }

        return false;
    }
}
