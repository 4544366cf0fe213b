/*
 * A caller builds a PlayRequest with chained setters, hands it to play, and then drives playback
 * with the start, pause, seek, replay, retry and release calls while reading state back through
 * the query methods. The request carries the app's model T next to the video id, and the same T
 * types the PlayerStatusListener callbacks. Rendering goes through a VideoView set on the player.
 * Full screen, rotation, volume, mute, render mode and resolution are settings on the player, not
 * on the request.
 */
package com.alvabex.common.videocore.core.playback.base;

import com.alvabex.common.videocore.core.mediaview.videoview.VideoView;
import com.alvabex.common.videocore.listener.FullscreenListener;
import com.alvabex.common.videocore.listener.PlayerStatusListener;
import com.ss.ttvideoengine.DataSource;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

/**
 * A video player driven by play requests; T is the app's model carried in each request.
 */
public interface VideoPlayer<T> {

    /**
     * What to play. The source is taken in this order: preloaded item, video model, local URL,
     * direct URL, else the video id fetched through the data source (or a RequestDataSource built
     * from this request).
     */
    class PlayRequest<T> {
        /**
         * Set only through the constructor; RequestDataSource sends it as the video_id query
         * parameter, and UrlHelper returns an empty URL when it is null or empty.
         */
        private String videoId;
        /**
         * The app's model; it has no setter, so it stays fixed for the life of the request.
         */
        private T videoData;
        /**
         * Defaults to 0; RequestDataSource sends it as the sp query parameter.
         */
        private int sourceType;
        /**
         * Defaults to 0. In the fetch URL a negative value becomes 0, because UrlHelper clamps it
         * with Math.max.
         */
        private long startPosition;
        /**
         * Width and height can only be set together through setSize, and both stay 0 until then.
         */
        private int width;
        private int height;
        private String definitionName;
        /**
         * The first source checked; when it is set, all the later sources are passed over.
         */
        private TTAVPreloaderItem preloaderItem;
        private VideoModel videoModel;
        private String localUrl;
        private String directUrl;
        /**
         * When this is null and no earlier source is set, a RequestDataSource is built from this
         * request, and it reads only the source type, the video id and the start position.
         */
        private DataSource dataSource;
        private String playAuthToken;
        private String tag;
        private String encodedKey;
        private String decryptionKey;

        /**
         * Every other field starts as 0 or null until its setter is called.
         */
        public PlayRequest(String videoId, T videoData) {
            this.videoId = videoId;
            this.videoData = videoData;
        }

        public String getVideoId() {
            return videoId;
        }

        public T getVideoData() {
            return videoData;
        }

        public int getSourceType() {
            return sourceType;
        }

        /**
         * Each setter returns this, so a request can be built in one expression, for example new
         * PlayRequest<>(id, model).setSourceType(1).setStartPosition(5000).
         */
        public PlayRequest<T> setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public PlayRequest<T> setStartPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public PlayRequest<T> setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public String getDefinitionName() {
            return definitionName;
        }

        public PlayRequest<T> setDefinitionName(String definitionName) {
            this.definitionName = definitionName;
            return this;
        }

        public TTAVPreloaderItem getPreloaderItem() {
            return preloaderItem;
        }

        public PlayRequest<T> setPreloaderItem(TTAVPreloaderItem preloaderItem) {
            this.preloaderItem = preloaderItem;
            return this;
        }

        public VideoModel getVideoModel() {
            return videoModel;
        }

        public PlayRequest<T> setVideoModel(VideoModel videoModel) {
            this.videoModel = videoModel;
            return this;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public PlayRequest<T> setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public String getDirectUrl() {
            return directUrl;
        }

        public PlayRequest<T> setDirectUrl(String directUrl) {
            this.directUrl = directUrl;
            return this;
        }

        public DataSource getDataSource() {
            return dataSource;
        }

        public PlayRequest<T> setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public String getPlayAuthToken() {
            return playAuthToken;
        }

        public PlayRequest<T> setPlayAuthToken(String playAuthToken) {
            this.playAuthToken = playAuthToken;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public PlayRequest<T> setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getEncodedKey() {
            return encodedKey;
        }

        public PlayRequest<T> setEncodedKey(String encodedKey) {
            this.encodedKey = encodedKey;
            return this;
        }

        public String getDecryptionKey() {
            return decryptionKey;
        }

        public PlayRequest<T> setDecryptionKey(String decryptionKey) {
            this.decryptionKey = decryptionKey;
            return this;
        }
    }

    void play(PlayRequest<T> request);

    void startVideo();

    void pauseVideo();

    void seekTo(long position);

    void replay();

    void retry();

    void releaseMedia();

    /**
     * Releases the player, and the layout too when release is true.
     */
    void releaseIfNeeded(boolean release);

    /**
     * The view the player renders into; CoreVideoView is the shown implementation.
     */
    VideoView getVideoView();

    void setVideoView(VideoView videoView);

    /**
     * On a CoreVideoView, disabling rotation also stops orientation monitoring.
     */
    void setRotateEnabled(boolean enabled);

    void setVolume(long volume, long maxVolume);

    void setIsMute(boolean mute);

    void setRenderMode(PresenterApi.RenderMode renderMode);

    void setResolution(int resolution);

    void setFullScreen(boolean fullScreen);

    void setRestoreEnabled(boolean restoreEnabled);

    void setFullScreenCallback(FullscreenListener callback);

    void addPlaybackListener(PlayerStatusListener<T> callback);

    void removePlaybackListener(PlayerStatusListener<T> callback);

    boolean isVideoPlaying();

    boolean isPaused();

    boolean isPausedByFocus();

    boolean isStarted();

    boolean isReleased();

    boolean isStopped();

    boolean isFullScreen();

    long getCurrentPosition();

    long getDuration();

    long getWatchedDuration();

    float getVolume();

    float getMaxVolume();

    String getDefinition();

    int getPercent();

    int getResolutionCount();

    /**
     * Forgets the stored play position of a video.
     */
    void remove(String videoId);

    /**
     * Whether play positions are stored with a time stamp, so only fresh ones are restored.
     */
    boolean shouldRecordPosition();
}
