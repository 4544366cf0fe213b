/*
 * Runs on its own cancelable thread and decodes one track of a media file from a start time,
 * passing each decoded frame to a listener. doWork sets up a MediaExtractor and a MediaCodec, then
 * loops: it feeds every free input buffer, dequeues one output, and converts video output to NV21
 * or copies audio bytes. Each frame is copied into a pooled FrameInfo with its own buffer from the
 * ByteArrayPool. onFinished releases the extractor and codec after the loop or an error. Listener
 * callbacks are skipped once the thread is canceled.
 */
package com.garreza.sweet.common.decode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.garreza.sweet.common.buffer.ByteArrayPool;
import com.garreza.sweet.sdk.media.FrameInfo;
import com.garreza.sweet.sdk.utils.CancelableThread;
import com.garreza.sweet.sdk.utils.Holders;

@TargetApi(16)
public class FrameDecoder extends CancelableThread {
    private MediaCodec mediaCodec;
    private MediaExtractor extractor;
    private DecodeListener listener;
    private boolean isVideoTrack;
    private int trackIndex;
    private long startTimeUs;
    private String path;
    /**
     * Scratch array reused across iterations for decoded output. Frames never keep it, because
     * each frame gets its own copy.
     */
    private byte[] outputBuffer;
    private FrameInfoPool framePool;
    private ByteArrayPool bufferAllocator;

    public FrameDecoder(String videoPath, int trackIdx, long startUs, FrameInfoPool pool, ByteArrayPool allocator, DecodeListener listener) {
        super("FrameNativeDecoder");
        path = videoPath;
        trackIndex = trackIdx;
        startTimeUs = startUs;
        this.listener = listener;
        framePool = pool;
        bufferAllocator = allocator;
    }


    @Override
    protected void doWork() throws Exception {


        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        Holders.IntHolder outDequeueResult = new Holders.IntHolder(-1);
        Holders.Size2 imageSize = new Holders.Size2(-1, -1);

        extractor = new MediaExtractor();
        extractor.setDataSource(path);

        MediaFormat format = extractor.getTrackFormat(trackIndex);
        String mime = format.getString(MediaFormat.KEY_MIME);
        isVideoTrack = mime.startsWith("video/");
        extractor.selectTrack(trackIndex);
        // Seeks to the closest sync sample, so decoding can start at a keyframe at or near
        // startTimeUs rather than exactly there.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        mediaCodec = MediaCodec.createDecoderByType(mime);
        // No surface is given, so output stays in codec buffers, where the helper methods can read
        // it as bytes or Images.
        mediaCodec.configure(format, null, null, 0);
        mediaCodec.start();


        boolean fileEof = false;
        boolean eof = false;
        while (!isCanceled() && !eof) {

            outDequeueResult.value = -1;
            // Reset every pass so that a pass with no output does not reuse the previous frame's
            // size or dequeue result.
            imageSize.width = imageSize.height = -1;

            byte[] data = null;
            int dataLen = 0;

            if (!fileEof) {

                if (extractor.getSampleTrackIndex() >= 0) {
                    // Feeds input without waiting, advancing after each queued sample, until no
                    // input buffer is free or the extractor has no more samples.
                    while (MediaCodecUtil.feedInputBuffer(mediaCodec, extractor, 0) >= 0) {
                        extractor.advance();
                    }
                } else {
                    // The end of input counts as sent only once an input buffer was free to carry
                    // the end-of-stream flag; otherwise it is retried on the next pass.
                    fileEof = MediaCodecUtil.tryQueueEndOfStream(mediaCodec, 0);
                }

            }

            if (isVideoTrack) {
                // The 5000 timeout goes to dequeueOutputBuffer, which takes microseconds, so each
                // pass waits at most 5 ms for output.
                data = MediaCodecUtil.dequeueOutputImage(mediaCodec, outputBuffer, outDequeueResult, imageSize, info, 5000);

                // NV21 frame size
                dataLen = imageSize.width * imageSize.height * 3 / 2;
            } else {
                data = MediaCodecUtil.dequeueOutputBytes(mediaCodec, outputBuffer, outDequeueResult, info, 5000);
                dataLen = info.size;
            }


            if (null != data) {
                // The helpers may allocate a larger array, so the returned one becomes the scratch
                // buffer for later passes.
                outputBuffer = data;

                FrameInfo frame = framePool.obtain();
                frame.trackIndex = trackIndex;
                frame.data = bufferAllocator.obtain(dataLen);
                // Example: for a 1280x720 frame, dataLen is 1280 * 720 * 3 / 2 = 1,382,400 bytes
                // copied into the frame's own buffer.
                System.arraycopy(outputBuffer, 0, frame.data, 0, dataLen);

                frame.pts = info.presentationTimeUs;
                frame.len = dataLen;
                frame.width = imageSize.width;
                frame.height = imageSize.height;
                if (!isCanceled() && null != listener) {
                    listener.onFrame(frame);
                }

            }

            if (outDequeueResult.value == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!isCanceled() && null != listener) {
                    listener.onFormatChanged(mediaCodec.getOutputFormat());
                }
            }

            // Ends only after end of stream was queued and a real output buffer with the
            // end-of-stream flag was dequeued, so output still in flight is not dropped.
            if (fileEof && outDequeueResult.value >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                eof = true;
                if (!isCanceled() && null != listener) {
                    listener.onEnd();
                }

            }
        }


    }

    @Override
    protected void onError(Exception e) {
        if (!isCanceled() && null != listener) {
            listener.onError(e);
        }
    }

    @Override
    protected void onFinished() {

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }


    }
}
