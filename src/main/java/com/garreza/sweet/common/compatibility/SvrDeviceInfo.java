package com.garreza.sweet.common.compatibility;

import android.hardware.Camera;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备适配信息: the camera, recording and capture settings the app adapts to the device. This
 * build gets no per-device configuration from a server, so every group keeps its defaults; only
 * the camera count is read from the system, in {@link #init()}.
 */
public final class SvrDeviceInfo {

    /** Names the config key a feature field is filled from. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ConfigHandler {
        String key();
    }

    /** An enable flag with a size pair, e.g. a fixed preview size or a preview ratio. */
    public static class Range {
        public boolean enable = false;
        public int min = 0;
        public int max = 0;
    }

    /** Camera settings. */
    public static class CameraConfig {
        public boolean useCamera2 = false;
        public boolean useSvrAlgorithm = false;
        public boolean isWhiteListEnableForGetPictureSize = false;
        public boolean isUseSurfaceTexture = true;
        public boolean isShouldUpdateImageBeforeTakePicture = false;
        public boolean isHd_preview = false;
        public boolean supportZslFront = false;
        public boolean supportZslBack = false;
        public final Range aspect = new Range();
        public final Range whiteList = new Range();

        /** Zero-shutter-lag capture for the front (true) or back camera. */
        public boolean isSupportZsl(boolean frontCamera) {
            return frontCamera ? supportZslFront : supportZslBack;
        }
    }

    /** Device-level features: notch, device grade, special camera. */
    public static class Features extends SvrFeatureInfo {
        public boolean isSvrDevice = false;
        /** 0 low, 1 middle, 2 high end; -1 unknown. */
        public int deviceLevel = -1;
    }

    /** High-quality capture: 0 unsupported, 1 supported. */
    public static class HqConfig {
        public int hqSupport = 0;
    }

    /** Encoder choice; dFT forces software (ffmpeg) encoding instead of MediaCodec. */
    public static class EncoderConfig {
        public boolean dFT = false;
    }

    public static class RecordConfig {
        public boolean useFbo = false;
    }

    public static class Device {
        public int cameraCount = 0;
    }

    public static class Current {
        public boolean supportHd = false;
    }

    public static final SvrDeviceInfo INSTANCE = new SvrDeviceInfo();

    public static final CameraConfig config = new CameraConfig();
    public static final Features instance = new Features();
    public static final HqConfig hqConfig = new HqConfig();
    public static final EncoderConfig dHc = new EncoderConfig();
    public static final RecordConfig recordConfig = new RecordConfig();
    public static final Device device = new Device();
    public static final Current current = new Current();

    /** HD capture for this device; follows current.supportHd. */
    public boolean hdEnabled = false;

    private SvrDeviceInfo() {
    }

    /** Reads the device facts the settings depend on (camera count). */
    public static void init() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            count = 0;
        }
        device.cameraCount = count;
        INSTANCE.hdEnabled = current.supportHd;
    }
}
