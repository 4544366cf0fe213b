/*
 * Opens a media file with Android's MediaExtractor, picks the first video track and the first
 * audio track, and runs a FrameDecoder for each selected track that pushes decoded frames into two
 * queues shared with consumers. The expected call order is constructor, init, selectTracks, then
 * startDecoding. A consumer waits through readTracks, takes the head frame with getNextFrame and
 * releases it with remove, which recycles its buffers and wakes any decoder thread held back by
 * the byte limit. All queue state and flags sit under one lock object that is used for both
 * waiting and notifying, while seek and startDecoding also hold the instance monitor. End of
 * stream is raised once every created decoder has ended, and a decoder error stops decoding and is
 * then handed to waiting readers.
 */
package com.garreza.sweet.common.decode;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.garreza.sweet.common.buffer.ByteArrayPool;
import com.garreza.sweet.common.filestorage.ObservableTask;
import com.garreza.sweet.sdk.media.FrameInfo;
import com.garreza.sweet.sdk.media.MediaDecoder;
import com.garreza.sweet.sdk.media.MediaException;
import com.garreza.sweet.sdk.media.TrackInfo;
import com.garreza.sweet.sdk.utils.Logger;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NativeFrameLoader implements MediaDecoder {

    static final String TAG = "NativeFrameLoader";

    static final int frameOffset = 0;
    private String mFilePath;

    /**
     * Used for track discovery, getTrackInfo and seek; decoders get only the file path and
     * seekTimeUs, not this extractor.
     */
    private MediaExtractor extractor;
    /**
     * Stays -1 when no track of that kind exists, and every index comparison relies on that value.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    /**
     * Guards the frame queues, bufferedBytes, the flags, pendingError and selectedTracks, and is
     * the wait/notify monitor shared by readers and decoder threads.
     */
    private Object lock = new Object();
    /**
     * True between startDecoding and stopDecoding; clearing it is what lets a decoder thread
     * blocked in enqueueFrame return.
     */
    private boolean mStarted;

    private int mPictureWidth = -1;
    private int mPictureHeight = -1;
    private long mDuration = -1;
    private int rotation = -1;
    private int frameRate = 0;
    private int channelCount = 0;
    private int sampleRate = 0;

    /**
     * Sum of len over all queued frames: enqueueFrame adds, remove subtracts, stopDecoding resets
     * it to 0.
     */
    private int bufferedBytes;
    /**
     * Set only by onTrackFinished once every created decoder has reported its end.
     */
    private boolean endOfStream;
    private boolean audioFinished;
    private boolean videoFinished;

    /**
     * Set by reportError; readTracks delivers it only when no requested frame is queued and the
     * stream has not ended.
     */
    private MediaException pendingError;

    /**
     * Byte threshold at which enqueueFrame blocks the decoder thread.
     */
    private int bufferLimit;

    /**
     * Position of the last seek, where each new decoder's own extractor starts.
     */
    private long seekTimeUs;

    /**
     * FIFO queues: index 0 is the frame getNextFrame returns and remove drops.
     */
    private List<FrameInfo> videoFrames;
    private List<FrameInfo> audioFrames;

    /**
     * Decoders take frame objects and data arrays from these pools, and remove returns them.
     */
    private FrameInfoPool videoInfoPool;
    private FrameInfoPool audioInfoPool;
    private ByteArrayPool videoBufferPool;
    private ByteArrayPool audioBufferPool;

    private FrameDecoder videoDecoder;
    private FrameDecoder audioDecoder;

    /**
     * The MIME type is not examined; the answer depends only on the API level being 21 or higher.
     */
    public static boolean isSupported(String mimeType){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return true;
        }
        return false;
    }

    public NativeFrameLoader(String path, int maxBuffer){
        mFilePath = path;
        bufferLimit = maxBuffer;
    }

    @Override
    public void init() throws MediaException {
        // Releasing first means a repeated init does not leak the previous extractor.
        uninit();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            throw new UnsupportedSdkException(mFilePath, Build.VERSION_CODES.LOLLIPOP, Build.VERSION.SDK_INT);
        }
        extractor = new MediaExtractor();
        try{
            extractor.setDataSource(mFilePath);
            parseTracks();
            videoFrames = new ArrayList<>();
            audioFrames = new ArrayList<>();
            audioBufferPool = new ByteArrayPool(30);
            videoBufferPool = new ByteArrayPool(10);
            videoInfoPool = new FrameInfoPool(10);
            audioInfoPool = new FrameInfoPool(30);
        }catch(IOException err){
            Logger.e(TAG, "failed to init extractor!", err);
            throw new MediaDecodeException(err, mFilePath, "failed to init extactor:" + err.getMessage());
        }
    }

    /**
     * Scans the tracks in order and stops early once both kinds are found, so the first track
     * whose MIME starts with "video/" or "audio/" wins.
     */
    private void parseTracks() throws NoTracksException, NoVideoTrackException{
        int numTrack = extractor.getTrackCount();
        for(int i = 0; i < numTrack; ++i){
            if(videoTrackIndex != -1 && audioTrackIndex != -1){
                break;
            }
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if(videoTrackIndex == -1 && mime.startsWith("video/")){
                videoTrackIndex = i;
                mPictureWidth = MediaFormatUtil.getIntOrDefault(format, MediaFormat.KEY_WIDTH, -1);
                mPictureHeight = MediaFormatUtil.getIntOrDefault(format, MediaFormat.KEY_HEIGHT, -1);
                // The crop bounds are inclusive, so crop-left 0 and crop-right 1919 give a width
                // of 1919 + 1 - 0 = 1920.
                if(format.containsKey("crop-left") && format.containsKey("crop-right")){
                    mPictureWidth = format.getInteger("crop-right") + 1 - format.getInteger("crop-left");
                }
                if(format.containsKey("crop-top") && format.containsKey("crop-bottom")){
                    mPictureHeight = format.getInteger("crop-bottom") + 1 - format.getInteger("crop-top");
                }
                // Any failure, including missing metadata that makes Integer.valueOf throw
                // NumberFormatException, falls back to a rotation of 0.
                try{
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try{
                        retriever.setDataSource(mFilePath);
                        rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    }finally{
                        retriever.release();
                    }
                }catch(Exception e){
                    rotation = 0;
                }
                // Duration is in microseconds, is taken from the video track only, and is -1 when
                // absent.
                mDuration = MediaFormatUtil.getLongOrDefault(format, "durationUs", -1L);
                frameRate = MediaFormatUtil.getIntOrDefault(format, MediaFormat.KEY_FRAME_RATE, 0);
            }else if(audioTrackIndex == -1 && mime.startsWith("audio/")){
                audioTrackIndex = i;
                channelCount = MediaFormatUtil.getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 0);
                sampleRate = MediaFormatUtil.getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 0);
            }
        }

        // These checks run after the loop, so an audio-only file fails with NoVideoTrackException.
        if(numTrack == 0){
            throw new NoTracksException(mFilePath);
        }

        if(videoTrackIndex == -1){
            throw new NoVideoTrackException(mFilePath);
        }
    }

    @Override
    public void uninit() {
        if(extractor != null){
            extractor.release();
            extractor = null;
        }
        audioFrames = null;
        videoFrames = null;
    }

    @Override
    public int[] getTrackIndexes() {
        // Video comes first, then audio: a video track at 1 and an audio track at 0 give [1, 0].
        List<Integer> list = new ArrayList<>();
        if(videoTrackIndex != -1){
            list.add(videoTrackIndex);
        }
        if(audioTrackIndex != -1){
            list.add(audioTrackIndex);
        }
        int [] indexes = new int[list.size()];
        for(int i = 0; i < list.size(); ++i){
            indexes[i] = list.get(i);
        }
        return indexes;
    }

    /**
     * Needs init to have run, since it reads the extractor. Tracks other than the chosen video and
     * audio ones get a TrackInfo with only trackIndex set.
     */
    @Override
    public TrackInfo getTrackInfo(int trackIndex) {
        TrackInfo info = null;
        if(extractor.getTrackFormat(trackIndex) != null){
            info = new TrackInfo();
            info.trackIndex = trackIndex;
            if(trackIndex == videoTrackIndex){
                info.isVideoType = true;
                info.videoWidth = mPictureWidth;
                info.videoHeight = mPictureHeight;
                info.videoRotaion = rotation;
                info.videoFrameRate = frameRate;
            }else if(trackIndex == audioTrackIndex){
                info.isVideoType = false;
                info.audioChannels = channelCount;
                info.audioSamplesPerS = sampleRate;
                // Audio is reported as 16-bit PCM, matching the bit-width check in audioCallback;
                // 2 channels at 44100 Hz give 2 * 2 * 44100 = 176400 bytes per second.
                info.audioBytesPerSample = 2;
                info.audioBytesPerS = channelCount * info.audioBytesPerSample * sampleRate;
            }
        }
        return info;
    }

    @Override
    public void selectTracks(int[] indexes, int offset, int count) {
        synchronized(lock){
            // The range is copied, so later changes to the caller's array have no effect; the
            // selection is read on the next startDecoders.
            selectedTracks =  Arrays.copyOfRange(indexes, offset, offset + count);
        }
    }

    /**
     * Queued frames are dropped first, and running decoders are stopped and then rebuilt so they
     * restart from the new seekTimeUs.
     */
    @Override
    public synchronized void seek(long timeUs) throws MediaException {
        boolean started;
        synchronized(lock){
            started = mStarted;
            videoFrames.clear();
            audioFrames.clear();
        }
        if(started){
            stopDecoding();
        }
        // SEEK_TO_CLOSEST_SYNC lands on the sync sample nearest timeUs, which may be before or
        // after it.
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        seekTimeUs = timeUs;
        if(started){
            startDecoding();
        }
    }

    @Override
    public boolean isAnyFrameAvailable() {
        return isFrameAvailable(videoTrackIndex) || isFrameAvailable(audioTrackIndex);
    }

    @Override
    public boolean isFrameAvailable(int trackIndex) {
        synchronized(lock){
            return (trackIndex == videoTrackIndex && videoFrames != null && videoFrames.size() > 0)
                    || (trackIndex == audioTrackIndex && audioFrames != null && audioFrames.size() > 0);
        }
    }

    /**
     * Total queued frames across both tracks; readTracks emits this count.
     */
    private int bufferedFrameCount(){
        synchronized(lock){
            int count = 0;
            if(videoFrames != null){
                count += videoFrames.size();
            }
            if(audioFrames != null){
                count += audioFrames.size();
            }
            return count;
        }
    }

    // every requested track must have a buffered frame; with no tracks given, any buffered frame counts
    private boolean hasFrames(int...indexes) {
        if (indexes != null && indexes.length > 0) {
            for(int i : indexes) {
                if (!isFrameAvailable(i))
                    return false;
            }
            return true;
        } else {
            return (bufferedFrameCount() > 0);
        }
    }

    /**
     * The returned Observable runs execute on the io scheduler and waits on lock until the
     * requested tracks have frames, the stream ends, an error is pending or it is disposed. It
     * signals at most once, preferring frames over end over error.
     */
    @Override
    public Observable<Integer> readTracks(final int...indexes) {
        // A one-element array gives the task and the doFinally action a shared mutable flag.
        final boolean[] cancelled = {false};
        return ObservableTask.toObservable(new ObservableTask<Integer>(){
            @Override
            public void execute(){
                boolean hasFrame;
                boolean end;
                MediaException error;
                synchronized(lock){
                    end = endOfStream;
                    error = pendingError;
                    hasFrame = hasFrames(indexes);
                    // State is re-read after every wakeup, so spurious wakeups and interrupts just
                    // lead to another check.
                    while(!cancelled[0] && !hasFrame && !end && error == null){
                        try {
                            lock.wait();
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }
                        end = endOfStream;
                        error = pendingError;
                        hasFrame = hasFrames(indexes);
                    }
                }
                // Once disposed, nothing is signalled even if a frame arrived.
                if(!cancelled[0]) {
                    if (hasFrame) {
                        onNext(bufferedFrameCount());
                    } else if (end) {
                        onComplete();
                    } else if (error != null) {
                        onError(error);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doFinally(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                // Setting the flag and then notifying lets a thread still waiting inside execute
                // leave its loop.
                cancelled[0] = true;
                synchronized(lock){
                    lock.notifyAll();
                }
            }
        });
    }

    /**
     * Peeks without removing; the same frame is returned until remove is called for that track. An
     * unknown index yields null.
     */
    @Override
    public FrameInfo getNextFrame(int trackIdx){
        if(trackIdx == videoTrackIndex){
            synchronized(lock){
                if(videoFrames.size() > 0){
                    return videoFrames.get(0);
                }
            }
        }else if(trackIdx == audioTrackIndex){
            synchronized(lock){
                if(audioFrames.size() > 0){
                    return audioFrames.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Pops the head frame, subtracts its bytes and wakes a decoder blocked in enqueueFrame.
     * Buffers go back to the pool chosen by the frame's own trackIndex, so the caller must not use
     * that FrameInfo afterwards.
     */
    @Override
    public void remove(int trackIdx) {
        List<FrameInfo> frames = null;
        if(trackIdx == videoTrackIndex){
            frames = videoFrames;
        } else if(trackIdx == audioTrackIndex){
            frames = audioFrames;
        }
        synchronized(lock){
            if(frames != null && frames.size() > 0){
                FrameInfo info = frames.remove(0);
                bufferedBytes -= info.len;
                lock.notifyAll();
                if(info.trackIndex == videoTrackIndex){
                    videoBufferPool.recycle(info.data);
                    videoInfoPool.recycle(info);
                }else{
                    audioBufferPool.recycle(info.data);
                    audioInfoPool.recycle(info);
                }
            }
        }
    }

    @Override
    public long getDuration(){
        return mDuration;
    }

    @Override
    public int getVideoRotation(){
        return rotation;
    }

    @Override
    public int getVideoWidth(){
        return mPictureWidth;
    }

    @Override
    public int getVideoHeight(){
        return mPictureHeight;
    }

    @Override
    public synchronized void startDecoding() throws MediaException {
        // Clears any previous run before mStarted is set, because stopDecoding resets it to false.
        stopDecoding();
        synchronized(lock){
            mStarted = true;
        }
        startDecoders();
    }

    /**
     * Steps are ordered so that mStarted is cleared and waiters are woken before cancelling. A
     * decoder thread blocked in enqueueFrame can then return, and state and pools are reset only
     * after the decoders are gone.
     */
    @Override
    public void stopDecoding(){
        synchronized(lock){
            mStarted = false;
            lock.notifyAll();
        }
        synchronized(this){
            cancelDecoders();
        }
        synchronized(lock){
            bufferedBytes = 0;
            endOfStream = false;
            pendingError = null;
            audioFrames.clear();
            videoFrames.clear();
            audioFinished = false;
            videoFinished = false;
        }
        audioBufferPool.clear();
        videoBufferPool.clear();
        videoInfoPool.clear();
        audioInfoPool.clear();
    }

    /**
     * Stops decoding, then publishes the error and wakes readers.
     */
    private void reportError(MediaException err){
        // stopDecoding clears pendingError, so the error must be stored after it, not before.
        stopDecoding();
        synchronized(lock){
            this.pendingError = err;
            lock.notifyAll();
        }
    }

    /**
     * A decoder that was never created counts as finished: with only video selected, the end of
     * video alone sets endOfStream.
     */
    private void onTrackFinished(boolean isVideo){
        synchronized(lock){
            if(isVideo){
                videoFinished = true;
            }else{
                audioFinished = true;
            }
            if((videoDecoder == null || videoFinished) && (audioDecoder == null || audioFinished)){
                endOfStream = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Written by selectTracks under lock and read once per startDecoders call.
     */
    private int [] selectedTracks;
    /**
     * Entries of -1 and indexes matching neither track are ignored, and NoTrackSelectedException
     * is thrown if nothing remains. Both decoders are built before either starts, and failures
     * other than MediaException are wrapped.
     */
    private void startDecoders() throws MediaException {
        try {
            int[] indexes = null;
            synchronized (lock){
                indexes = selectedTracks;
            }
            if(indexes == null || indexes.length <= 0){
                throw new NoTrackSelectedException(mFilePath);
            }
            boolean needAudio = false, needVideo = false;
            for(int index : indexes) {
                if(index != -1 && index == videoTrackIndex) {
                    needVideo = true;
                }else if(index != -1 && index == audioTrackIndex){
                    needAudio = true;
                }
            }
            if(!needAudio && !needVideo){
                throw new NoTrackSelectedException(mFilePath);
            }
            videoDecoder = null;
            audioDecoder = null;
            if(needVideo) {
                videoDecoder = new FrameDecoder(mFilePath, videoTrackIndex, seekTimeUs, videoInfoPool, videoBufferPool, videoCallback);
            }

            if(needAudio) {
                audioDecoder = new FrameDecoder(mFilePath, audioTrackIndex, seekTimeUs, audioInfoPool, audioBufferPool, audioCallback);
            }
            if(videoDecoder != null) {
                videoDecoder.start();
            }
            if(audioDecoder != null) {
                audioDecoder.start();
            }
        } catch (MediaException e) {
            throw e;
        } catch (Exception e) {
            throw new MediaException(mFilePath, e);
        }
    }

    /**
     * Runs on a decoder thread. With a 1000000-byte limit and 300000-byte frames, the fourth frame
     * brings the total to 1200000 and blocks until remove drops it below the limit or stopDecoding
     * clears mStarted.
     */
    private void enqueueFrame(FrameInfo info, boolean isVideo){
        synchronized(lock){
            if(isVideo){
                if(videoFrames != null){
                    videoFrames.add(info);
                }
            }else{
                if(audioFrames != null){
                    audioFrames.add(info);
                }
            }
            bufferedBytes += info.len;
            // Wakes readers waiting in readTracks before this thread may block below.
            lock.notifyAll();
            // block the decoder thread while the buffer is full
            while(bufferedBytes >= bufferLimit && mStarted){
                try {
                    lock.wait();
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from stopDecoding while it holds the instance monitor; the fields are nulled so
     * onTrackFinished treats both tracks as absent.
     */
    private void cancelDecoders(){
        if(audioDecoder != null) {
            audioDecoder.cancel();
            audioDecoder = null;
        }
        if(videoDecoder != null) {
            videoDecoder.cancel();
            videoDecoder = null;
        }
    }

    /**
     * Video format changes are ignored; frames, end and errors are routed into the shared queue
     * logic.
     */
    DecodeListener videoCallback = new DecodeListener() {
        @Override
        public void onFormatChanged(MediaFormat format) {
        }

        @Override
        public void onFrame(FrameInfo info) {
            enqueueFrame(info, true);
        }

        @Override
        public void onEnd() {
            onTrackFinished(true);
        }

        @Override
        public void onError(Exception e) {
            reportError(new MediaException(mFilePath, e));
        }
    };

    DecodeListener audioCallback = new DecodeListener() {
        @Override
        public void onFormatChanged(MediaFormat format) {
            // A missing "bit-width" key defaults to 16 and passes; any other width stops decoding
            // with BitWidthMismatchException.
            int  actualWidth = MediaFormatUtil.getIntOrDefault(format, "bit-width", 16);
            if(actualWidth != 16){
                reportError(new BitWidthMismatchException(mFilePath, 16, actualWidth));
            }
        }

        @Override
        public void onFrame(FrameInfo info) {
            enqueueFrame(info, false);
        }

        @Override
        public void onEnd() {
            onTrackFinished(false);
        }

        @Override
        public void onError(Exception e) {
            reportError(new MediaException(mFilePath, e));
        }
    };
}
