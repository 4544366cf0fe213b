/*
 * Contract for a video presenter: listener registration, playback control, status and position
 * queries, volume, looping, full-screen and render settings. Playback input arrives as a
 * RequestBuilder, a fluent holder whose setters each store one value and return the same builder,
 * so calls chain. VideoDataSource reads its player type, video id, start position, category and ad
 * id to build the fetch URL. T is the model type carried by that request.
 */
package com.alvabex.common.videocore.core.playback.base;

import android.util.SparseArray;

import com.alvabex.common.videocore.core.mediaview.videoview.VideoView;
import com.alvabex.common.videocore.listener.FullscreenListener;
import com.alvabex.common.videocore.listener.PlayerStatusListener;
import com.ss.ttvideoengine.DataSource;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

public interface PresenterApi<T> {

    /**
     * AbstractModel is a type parameter, not a class; setRequest takes RequestBuilder<T>, so it
     * matches the presenter's model type. Nothing is validated on set, and each getter returns
     * exactly the value last stored.
     */
    class RequestBuilder<AbstractModel> {

        private String videoId;
        /**
         * Player type, stored by setPlayerType and read back through getPlayerType; defaults to 0.
         */
        private int sp = 0;
        /**
         * An unset builder has start position 0 and end position -1.
         */
        private long startPosition = 0;
        private String category = null;
        /**
         * hasAd reads this value: only ids above 0 count, so the default 0 and any negative id
         * mean no ad.
         */
        private long adId = 0;
        private long endPosition = -1;
        private AbstractModel model;
        /**
         * Besides the video id, a request can carry a resolved VideoModel, direct and alternate
         * URLs, a preloader item or its own DataSource; the builder keeps them side by side and
         * does not check which are set.
         */
        private VideoModel videoModel;
        private String videoUrl;
        private String alternateUrl;
        /**
         * Width and height stay 0 unless set.
         */
        private int width;
        private int height;
        private String coverUrl;
        private String title;
        private TTAVPreloaderItem preloaderItem; //for preload
        /**
         * Stores the caller's SparseArray itself, so later changes to it are visible through
         * getUrlsByQuality.
         */
        private SparseArray<String> urlsByQuality;
        private DataSource dataSource;
        /**
         * Auth strings and extra info are stored as given; the builder never reads them itself.
         */
        private String playAuth;
        private String extraAuth;
        private String extraInfo;
        private String tag;

        public RequestBuilder<AbstractModel> setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
        public RequestBuilder<AbstractModel> setPlayerType(int sp) {
            this.sp = sp;
            return this;
        }
        /**
         * The argument is stored as startPosition, which VideoDataSource passes to UrlHelper.
         */
        public RequestBuilder<AbstractModel> setStartPosition(long startTime) {
            this.startPosition = startTime;
            return this;
        }
        public RequestBuilder<AbstractModel> setCategory(String category) {
            this.category = category;
            return this;
        }
        public RequestBuilder<AbstractModel> setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public RequestBuilder<AbstractModel> setEndPosition(long endPosition) {
            this.endPosition = endPosition;
            return this;
        }

        public RequestBuilder<AbstractModel> setModel(AbstractModel model) {
            this.model = model;
            return this;
        }

        public RequestBuilder<AbstractModel> setVideoModel(VideoModel videoModel) {
            this.videoModel = videoModel;
            return this;
        }

        public RequestBuilder<AbstractModel> setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public RequestBuilder<AbstractModel> setAlternateUrl(String alternateUrl) {
            this.alternateUrl = alternateUrl;
            return this;
        }

        public RequestBuilder<AbstractModel> setWidth(int width) {
            this.width = width;
            return this;
        }

        public RequestBuilder<AbstractModel> setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestBuilder<AbstractModel> setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public RequestBuilder<AbstractModel> setTitle(String title) {
            this.title = title;
            return this;
        }

        public RequestBuilder<AbstractModel> setPreloaderItem(TTAVPreloaderItem preloaderItem) {
            this.preloaderItem = preloaderItem;
            return this;
        }

        public RequestBuilder<AbstractModel> setUrlsByQuality(SparseArray<String> urlsByQuality) {
            this.urlsByQuality = urlsByQuality;
            return this;
        }

        public RequestBuilder<AbstractModel> setPlayAuth(String auth) {
            this.playAuth = auth;
            return this;
        }

        public RequestBuilder<AbstractModel> setExtraAuth(String extraAuth) {
            this.extraAuth = extraAuth;
            return this;
        }

        public RequestBuilder<AbstractModel> setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public RequestBuilder<AbstractModel> setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Any DataSource may be stored here, including a VideoDataSource built around this same
         * builder.
         */
        public RequestBuilder<AbstractModel> setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getPlayerType() {
            return sp;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public String getCategory() {
            return category;
        }

        public long getAdId() {
            return adId;
        }

        /**
         * For example adId 42 gives true; 0 or -5 give false.
         */
        public boolean hasAd() {
            return adId > 0;
        }

        public long getEndPosition() {
            return endPosition;
        }

        public AbstractModel getModel() {
            return model;
        }

        public VideoModel getVideoModel() {
            return videoModel;
        }

        public TTAVPreloaderItem getPreloaderItem() {
            return preloaderItem;
        }

        public SparseArray<String> getUrlsByQuality() {
            return urlsByQuality;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getAlternateUrl() {
            return alternateUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getPlayAuth() {
            return playAuth;
        }

        public String getExtraAuth() {
            return extraAuth;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getTag() {
            return tag;
        }

        public DataSource getDataSource() {
            return dataSource;
        }
    }

    void addEventListener(PlayerStatusListener listener);
    void removeEventListener(PlayerStatusListener listener);

    void setFullscreenListener(FullscreenListener listener);

    void play();
    void replay();
    void resume();

    int getPlayerType();

    void pauseVideo();

    /**
     * BasePresenter releases the player first and then its media layout.
     */
    void releaseMedia();

    void releaseIfNeeded(boolean release);

    void setConfig(VideoView videoView);

    void setRenderMode(RenderMode mode);

    VideoView getVideoView();

    int getQuality();

    String getPlayUrl();

    boolean isPrepared();

    long getBufferedDuration();

    boolean isBuffering();

    boolean isSeeking();

    boolean isError();

    boolean isLoading();

    /**
     * 当前是否已完成
     */
    boolean isCompleted();

    long getCurrentPosition();

    long getDuration();

    float getMaxVolume();

    float getVolume();

    boolean isVideoPlaying();

    void updateProgress(long progress, long duration);

    /**
     * Volume is set as an int level but read back as floats from getVolume and getMaxVolume.
     */
    void setVolumeLevel(int level);

    void setCategory(String category);

    /**
     * 是否是全屏状态
     */
    boolean isFullScreen();

    void setLooping(boolean isLooping);

    boolean isLooping();

    /**
     * seek到指定位置续播
     */
    void seekTo(long position);

    /**
     * Takes a builder typed to this presenter's model type T.
     */
    void setRequest(RequestBuilder<T> request);

    void setIsMute(boolean mute);

    void setRotateEnabled(boolean enable);

    /**
     * Chooses how the video frame is fitted to its container; setRenderMode takes one of these
     * values.
     */
    enum RenderMode {
        RENDER_MODE_AUTO_FIT,         //按视频宽高铺满容器
        RENDER_MODE_FILL_CONTAINER,   //视频缩放填充满容器
        RENDER_MODE_FIXWH_FILL_CONTAINER,  //按容器裁减
    }
}
