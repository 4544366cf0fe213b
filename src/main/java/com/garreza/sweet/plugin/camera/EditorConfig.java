/*
 * Keeps editor settings as process-wide static state, so nothing is instantiated and a value set
 * anywhere is seen by later callers. Constants fix timeouts, a cache limit and a directory tree
 * built once at class load under the external storage root. Encoder, face detection, export size,
 * playback and frame rate settings live in private fields behind getter and setter pairs that
 * store values unchecked. Path helpers name files with random UUIDs under the root, getFileName
 * strips the root back off, and packParams folds three ints into one.
 */
package com.garreza.sweet.plugin.camera;

import android.os.Environment;
import android.text.TextUtils;

import java.util.UUID;

/**
 * ROOT_DIR is read from Environment once, when the class initializes. DOWNLOAD_DIR and AUDIO_DIR
 * are not final and may be reassigned, while the other directory constants are fixed.
 * MAX_CACHE_SIZE is 20 * 1024 * 1024 = 20971520 bytes, and the default export size of 576x1024 is
 * a 9:16 frame.
 */
public class EditorConfig {

    public static boolean enabled = true;

    /**
     * Both timeouts are in milliseconds: 15 s here and 3 s below.
     */
    public static final long LONG_TIMEOUT_MS = 15000;
    public static final long SHORT_TIMEOUT_MS = 3 * 1000;
    /**
     * 缓存目录大小上限
     */
    public static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * 视频编码器类型
     */
    private static EncodeType videoEncodeType = EncodeType.HW_ENCODE;
    /**
     * 音频编码器类型
     */
    private static EncodeType audioEncodeType = EncodeType.HW_ENCODE;
    /**
     * 人脸检测SDK类型
     */
    private static DetectionType detectionType = DetectionType.ST_DETECTION;
    /**
     * 视频导出宽
     */
    private static int videoWidth = 576;
    /**
     * 视频导出高
     */
    private static int videoHeight = 1024;
    /**
     * 播放速率
     */
    private static float playbackSpeed = 1.0f;
    /**
     * 音量
     */
    private static float volume = 1.0f;
    /**
     * 最大帧率
     */
    private static int maxFrameRate = 18;
    /**
     * 最小帧率
     */
    private static int minFrameRate = 15;
    /**
     * 预览视频的播放模式
     */
    private static PlayMode playMode = PlayMode.LOOP;
    /**
     * 播放引擎
     */
    private static AudioEngine audioEngine = AudioEngine.DEFAULT;
    /**
     * 根目录地址
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/TTVideoEditorDemo/";
    /**
     * 资源文件根目录地址
     */
    public static final String ROOT_PATH = ROOT_DIR;
    /**
     * 临时文件夹
     */
    public static final String TMP_DIR = ROOT_PATH + "tmp/";
    /**
     * 草稿保存地址
     */
    public static final String DRAFT_DIR = ROOT_PATH + "draft/";
    /**
     * 本地缓存目录
     */
    public static final String CACHE_DIR = ROOT_PATH + "cache/";
    /**
     * 下载目录
     */
    public static String DOWNLOAD_DIR = ROOT_PATH + "download/";
    /**
     * 音频文件目录
     */
    public static String AUDIO_DIR = ROOT_PATH + "audio/";

    /**
     * 新的mp4视频文件路径
     */
    public static String newMp4Path() {
        // buildFilePath places the file directly in the root, not in TMP_DIR or another subfolder.
        return buildFilePath(".mp4");
    }

    /**
     * 新的mp3文件路径
     */
    public static String newMp3Path() {
        return buildFilePath(".mp3");
    }

    /**
     * 新的wav文件路径
     */
    public static String newWavPath() {
        return buildFilePath(".wav");
    }

    /**
     * 构建文件路径
     */
    public static String buildFilePath(String suffix) {
        // Only a name is built; no file or directory is created. Example: ".mp4" gives ROOT_PATH,
        // then a 36-character UUID, then ".mp4".
        return ROOT_PATH + generateFileName(suffix);
    }


    /**
     * 生成新的mp4视频文件名称
     */
    public static String newMp4Name() {
        return generateFileName(".mp4");
    }

    public static String newWavName() {
        return generateFileName(".wav");
    }

    /**
     * 生成文件名称
     */
    public static String generateFileName(String suffix) {
        // A null or empty suffix yields the bare UUID with no extension.
        return UUID.randomUUID().toString() + (TextUtils.isEmpty(suffix) ? "" : suffix);
    }

    /**
     * 解析文件名称
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // indexOf matches the root anywhere in the string, and the remainder keeps subfolders, so
        // ROOT_PATH + "tmp/a.mp4" yields "tmp/a.mp4". A path without the root is returned
        // unchanged.
        int index = filePath.indexOf(ROOT_PATH);
        return index < 0 ? filePath : filePath.substring(index + ROOT_PATH.length());
    }

    /**
     * 获取视频编码器类型
     */
    public static EncodeType getVideoEncodeType() {
        return videoEncodeType;
    }

    /**
     * 设置视频编码器类型
     */
    public static void setVideoEncodeType(EncodeType encodeType) {
        EditorConfig.videoEncodeType = encodeType;
    }

    /**
     * 获取音频编码器类型
     */
    public static EncodeType getAudioEncodeType() {
        return audioEncodeType;
    }

    /**
     * 设置音频编码器类型
     */
    public static void setAudioEncodeType(EncodeType encodeType) {
        EditorConfig.audioEncodeType = encodeType;
    }

    /**
     * 获取人脸检测类型
     */
    public static DetectionType getDetectionType() {
        return detectionType;
    }

    /**
     * 设置人脸检测类型
     */
    public static void setDetectionType(DetectionType detectionType) {
        EditorConfig.detectionType = detectionType;
    }

    /**
     * 获取视频文件宽度
     */
    public static int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 设置视频文件宽度
     */
    public static void setVideoWidth(int videoWidth) {
        // Width and height are stored separately with no range check, so keeping the 9:16 default
        // ratio needs both setters.
        EditorConfig.videoWidth = videoWidth;
    }

    /**
     * 获取视频文件高度
     */
    public static int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 设置视频文件高度
     */
    public static void setVideoHeight(int videoHeight) {
        EditorConfig.videoHeight = videoHeight;
    }

    /**
     * 获取播放sdk实现
     */
    public static AudioEngine getAudioEngine() {
        return audioEngine;
    }

    /**
     * 设置播放sdk实现
     */
    public static void setAudioEngine(AudioEngine engine) {
        audioEngine = engine;
    }

    /**
     * 获取播放模式
     */
    public static PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * 设置播放模式
     */
    public static void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    /**
     * 获取播放速率
     */
    public static float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * 设置播放速率
     */
    public static void setPlaybackSpeed(float speed) {
        EditorConfig.playbackSpeed = speed;
    }

    /**
     * 获取音量
     */
    public static float getVolume() {
        return volume;
    }

    /**
     * 设置音量
     */
    public static void setVolume(float volume) {
        EditorConfig.volume = volume;
    }

    /**
     * Defaults are 15 for the minimum and 18 for the maximum; neither setter compares the two.
     */
    public static void setMaxFrameRate(int frameRate) {
        maxFrameRate = frameRate;
    }

    public static int getMaxFrameRate() {
        return maxFrameRate;
    }

    public static int getMinFrameRate() {
        return minFrameRate;
    }

    public static void setMinFrameRate(int frameRate) {
        minFrameRate = frameRate;
    }

    /**
     * 编码器类型
     */
    public enum EncodeType {
        /**
         * 软编码
         */
        CPU_ENCODE,
        /**
         * 硬编码
         */
        HW_ENCODE
    }

    /**
     * SDK/算法类型
     */
    public enum DetectionType {
        TT_DETECTION,
        /**
         * ST检测
         */
        ST_DETECTION
    }

    public enum AudioEngine {
        DEFAULT,
        OPENSL
    }

    public enum PlayMode {
        /**
         * 循环播放
         */
        LOOP,
        /**
         * 单次播放
         */
        SINGLE
    }

    /**
     * 将三个参数打包为一个整数：第12位起为标志位计算结果，第8位起为类型，低位为时长
     */
    public static int packParams(int beautyOnOff, int timeMachineType, int duration) {
        // Fields are added, not masked. Example: beautyOnOff 3 gives (3 & 1) * ((3 >> 1) + 1) = 2,
        // and because * binds tighter than <<, 2 << 12 = 8192. Type 2 adds 2 << 8 = 512, and
        // duration 100 makes 8804.
        int temp = duration;
        // An even beautyOnOff adds 0 whatever its higher bits, and 1 adds 4096.
        temp += (beautyOnOff & 1) * ((beautyOnOff >> 1) + 1) << 12;
        // Fields decode cleanly only while duration is below 256 and the type is below 16; larger
        // values carry into the bits above.
        temp += timeMachineType << 8;
        return temp;
    }

}
