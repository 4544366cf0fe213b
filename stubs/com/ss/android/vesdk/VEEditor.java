// Stand-in for the VE SDK's VEEditor (outside SDK, not served): the picture/video editor. Its effect renderer
// and encoder are not here: it keeps the input bitmaps (decoded from files for gallery pictures) and the filters,
// composer nodes and play state it is given, and hands back the current picture as the processed image with what
// a plain colour matrix can do of it (the brightness, contrast and saturation adjustments) and with the colour lookup
// tables of the effect packs it is given (filter effects and composer nodes) while effects are on: a pack's
// config.json links its parts ("effect": {"Link": [{"path": ...}]}) and a part's filter.png, a 512 x 512 lookup
// table of 8 x 8 tiles (blue by tile, red across and green down a tile, 64 levels each), is applied at the strength
// the app's filter intensity tag (Internal_Filter) gives, in full when it gives none.
// A compile joins the input videos (com.ss.android.medialib.VideoFile, the recorder stand-in's Motion-JPEG AVI) into
// the output file, their sound dropped while the volume is 0 (muted); with no encoder it can't re-encode other files.
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.filterparam.VEVideoAjustmentFilterParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VEEditor {
    public enum VIDEO_RATIO { VIDEO_OUT_RATIO_ORIGINAL, VIDEO_OUT_RATIO_1_1, VIDEO_OUT_RATIO_3_4, VIDEO_OUT_RATIO_9_16 }

    public enum SCALE_MODE { SCALE_MODE_CENTER_INSIDE, SCALE_MODE_CENTER_CROP, SCALE_MODE_FIT_XY }

    private static int sOptConfig;

    private static final String FILTER_TAG = "Internal_Filter";

    private final String mWorkSpace;
    private final SurfaceView mSurfaceView;
    private Bitmap[] mBitmaps;
    private String[] mVideoPaths;
    private VECommonCallback mInfoListener;
    private VECommonCallback mErrorListener;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLoopPlay;
    private boolean mDestroyed;
    private int mWidth;
    private int mHeight;
    private final List<String> mComposerNodes = new ArrayList<>();
    private final Map<String, Float> mComposerValues = new LinkedHashMap<>();
    private final Map<Integer, VEEffectFilterParam> mFilterEffects = new LinkedHashMap<>();
    private final Map<Integer, VEBaseFilterParam> mTrackFilters = new LinkedHashMap<>();
    private final Map<String, Float> mAdjustments = new LinkedHashMap<>();
    private boolean mEffectEnabled = true;
    private float mVolume = 1;
    private int mNextId = 1;

    public VEEditor(String workSpace, SurfaceView surfaceView) {
        mWorkSpace = workSpace;
        mSurfaceView = surfaceView;
    }

    public static void setOptConfig(int config) { sOptConfig = config; }

    public int init(String[] videoPaths, String[] transitions, String[] audioPaths, VIDEO_RATIO ratio) {
        if (videoPaths == null || videoPaths.length == 0) return -100;
        mVideoPaths = videoPaths;
        return 0;
    }

    public int init2(Bitmap[] bitmaps, int[] trimIns, int[] trimOuts, String[] transitions, String[] audioPaths,
            int[] audioTrimIns, int[] audioTrimOuts, float[] speeds, VIDEO_RATIO ratio) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) return -100;
        mBitmaps = bitmaps;
        return 0;
    }

    /** Decodes the pictures with their longer side at most maxSide and reports each scaled size in scaleSizes. */
    public int initPictureWithMaxSide(Context context, String[] paths, int[] trimIns, int[] trimOuts, String[] transitions,
            String[] audioPaths, int[] audioTrimIns, int[] audioTrimOuts, float[] speeds, ROTATE_DEGREE[] rotates,
            VIDEO_RATIO ratio, int maxSide, VESize[] scaleSizes) {
        if (paths == null || paths.length == 0) return -100;
        Bitmap[] bitmaps = new Bitmap[paths.length];
        for (int i = 0; i < paths.length; i++) {
            Bitmap b = BitmapFactory.decodeFile(paths[i]);
            if (b == null) return -101;
            int longer = Math.max(b.getWidth(), b.getHeight());
            if (maxSide > 0 && longer > maxSide) {
                float k = (float) maxSide / longer;
                b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * k)), Math.max(1, Math.round(b.getHeight() * k)), true);
            }
            bitmaps[i] = b;
            if (scaleSizes != null && i < scaleSizes.length) scaleSizes[i] = new VESize(b.getWidth(), b.getHeight());
        }
        mBitmaps = bitmaps;
        return 0;
    }

    public int changeBitmapRes(Bitmap[] bitmaps, int[] trimIns, int[] trimOuts, String[] transitions, String[] audioPaths,
            int[] audioTrimIns, int[] audioTrimOuts, float[] speeds, VIDEO_RATIO ratio) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) return -100;
        mBitmaps = bitmaps;
        return 0;
    }

    /** The current picture at the asked size, adjusted while effects are on; null before a picture is set. */
    public Bitmap getCurrProcessedImage(int width, int height) {
        if (mDestroyed || mBitmaps == null || mBitmaps[0] == null) return null;
        Bitmap b = mBitmaps[0];
        if (width > 0 && height > 0 && (b.getWidth() != width || b.getHeight() != height)) {
            b = Bitmap.createScaledBitmap(b, width, height, true);
        } else {
            b = b.copy(b.getConfig() == null ? Bitmap.Config.ARGB_8888 : b.getConfig(), false);
        }
        return mEffectEnabled ? lookedUp(adjusted(b)) : b;
    }

    /** The picture through the lookup tables of the effect packs given: filter effects first, then composer nodes. */
    private Bitmap lookedUp(Bitmap b) {
        for (VEEffectFilterParam p : mFilterEffects.values()) {
            float strength = 1f;
            for (int i = 0; p.composerTags != null && p.composerValues != null && i < p.composerTags.length && i < p.composerValues.length; i++) {
                strength = FILTER_TAG.equals(p.composerTags[i]) ? p.composerValues[i] : strength;
            }
            b = lookUp(b, p.effectPath, strength);
        }
        for (String node : mComposerNodes) {
            Float strength = mComposerValues.get(node + ":" + FILTER_TAG);
            b = lookUp(b, node, strength == null ? 1f : strength);
        }
        return b;
    }

    /** Applies the lookup table of each part the pack at path links, at the given strength (0..1). */
    private static Bitmap lookUp(Bitmap b, String path, float strength) {
        java.io.File pack = new java.io.File(String.valueOf(path));
        try {
            org.json.JSONArray links = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                    new java.io.File(pack, "config.json").toPath()), "UTF-8")).getJSONObject("effect").getJSONArray("Link");
            for (int l = 0; l < links.length(); l++) {
                Bitmap lut = BitmapFactory.decodeFile(new java.io.File(new java.io.File(pack, links.getJSONObject(l).getString("path")), "filter.png").getPath());
                if (lut == null || lut.getWidth() != 512 || lut.getHeight() != 512) continue;
                int[] px = new int[b.getWidth() * b.getHeight()];
                b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                for (int i = 0; i < px.length; i++) {
                    int r = (px[i] >> 16 & 0xff) * 63 / 255, g = (px[i] >> 8 & 0xff) * 63 / 255, bl = (px[i] & 0xff) * 63 / 255;
                    int to = lut.getPixel(bl % 8 * 64 + r, bl / 8 * 64 + g);
                    px[i] = (px[i] & 0xff000000) | mix(px[i] >> 16, to >> 16, strength) << 16 | mix(px[i] >> 8, to >> 8, strength) << 8 | mix(px[i], to, strength);
                }
                b = Bitmap.createBitmap(px, b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (java.io.IOException | org.json.JSONException e) {
            return b; // no pack there, or one without linked parts
        }
        return b;
    }

    private static int mix(int from, int to, float strength) {
        return Math.round((from & 0xff) + ((to & 0xff) - (from & 0xff)) * Math.max(0f, Math.min(1f, strength)));
    }

    /** Brightness, contrast and saturation (each -1..1, 0 leaves the picture) as one colour matrix. */
    private Bitmap adjusted(Bitmap b) {
        ColorMatrix matrix = new ColorMatrix();
        boolean any = false;
        for (Map.Entry<String, Float> e : mAdjustments.entrySet()) {
            float v = e.getValue();
            ColorMatrix step = new ColorMatrix();
            if (e.getKey().endsWith("brightness")) {
                float d = 127f * v;
                step.set(new float[]{1, 0, 0, 0, d, 0, 1, 0, 0, d, 0, 0, 1, 0, d, 0, 0, 0, 1, 0});
            } else if (e.getKey().endsWith("contrast")) {
                float c = 1f + v;
                float t = 128f * (1f - c);
                step.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
            } else if (e.getKey().endsWith("saturation")) {
                step.setSaturation(1f + v);
            } else {
                continue;
            }
            matrix.postConcat(step);
            any = true;
        }
        if (!any) return b;
        Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(b, 0, 0, paint);
        return out;
    }

    private void keepAdjustments(VEBaseFilterParam param) {
        if (!(param instanceof VEVideoAjustmentFilterParam)) return;
        VEVideoAjustmentFilterParam a = (VEVideoAjustmentFilterParam) param;
        if (a.ajustmentName == null || a.ajustmentIntensity == null) return;
        for (int i = 0; i < a.ajustmentName.length && i < a.ajustmentIntensity.length; i++) {
            if (a.ajustmentName[i] != null) mAdjustments.put(a.ajustmentName[i], a.ajustmentIntensity[i]);
        }
    }

    public void setOnInfoListener(VECommonCallback listener) { mInfoListener = listener; }

    public void setOnErrorListener(VECommonCallback listener) { mErrorListener = listener; }

    public void setLoopPlay(boolean loop) { mLoopPlay = loop; }

    public void setScaleMode(SCALE_MODE mode) {
    }

    public void setPreviewScaleMode(int mode) {
    }

    public void setPageMode(int mode) {
    }

    public void enableImageEditor(boolean enable) {
    }

    public void enableFaceDetect(boolean enable) {
    }

    public void setClientState(int state) {
    }

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int prepare() {
        if (mBitmaps == null && mVideoPaths == null) return -105;
        mPrepared = true;
        return 0;
    }

    public int play() {
        if (!mPrepared) return -105;
        mPlaying = true;
        return 0;
    }

    public int pause() {
        if (!mPlaying) return -105;
        mPlaying = false;
        return 0;
    }

    public boolean isPlaying() { return mPlaying; }

    public void pauseEffectAudio(boolean pause) {
    }

    public void enableEffect(boolean enable) {
        mEffectEnabled = enable;
    }

    public int setComposerMode(int mode, int orderType) { return 0; }

    public int setComposerNodes(String[] nodes) {
        mComposerNodes.clear();
        if (nodes != null) mComposerNodes.addAll(Arrays.asList(nodes));
        return 0;
    }

    public int appendComposerNodes(String[] nodes) {
        if (nodes != null) for (String n : nodes) if (!mComposerNodes.contains(n)) mComposerNodes.add(n);
        return 0;
    }

    public int removeComposerNodes(String[] nodes) {
        if (nodes != null) mComposerNodes.removeAll(Arrays.asList(nodes));
        return 0;
    }

    public int updateComposerNode(String node, String key, float value) {
        if (!mComposerNodes.contains(node)) return -1;
        mComposerValues.put(node + ":" + key, value);
        return 0;
    }

    public int[] addFilterEffectsWithTagSync(int[] startTimes, int[] endTimes, VEEffectFilterParam[] params) {
        if (params == null) return new int[0];
        int[] ids = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            ids[i] = mNextId++;
            mFilterEffects.put(ids[i], params[i]);
        }
        return ids;
    }

    public int deleteFilterEffects(int[] ids) {
        if (ids != null) for (int id : ids) mFilterEffects.remove(id);
        return 0;
    }

    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param) {
        int id = mNextId++;
        mTrackFilters.put(id, param);
        keepAdjustments(param);
        return id;
    }

    public int updateTrackClipFilter(int trackType, int filterIndex, VEBaseFilterParam param) {
        if (!mTrackFilters.containsKey(filterIndex)) return -1;
        mTrackFilters.put(filterIndex, param);
        keepAdjustments(param);
        return 0;
    }

    public int setEffectHDRFilter(int state, String path, float intensity) { return 0; }

    public int processTouchEvent(float x, float y) { return 0; }

    public int setMaleMakeupState(boolean male) { return 0; }

    public int setVolume(int trackType, int trackIndex, float volume) {
        mVolume = volume;
        return 0;
    }

    /** Writes the input videos, one after the other, to outputPath; the sound is left out while muted. */
    public boolean compile(String outputPath, String outputWavPath, VEVideoEncodeSettings settings, VEListener.VEEditorCompileListener listener) {
        String error = mVideoPaths == null ? "no video" : null;
        com.ss.android.medialib.VideoFile out = new com.ss.android.medialib.VideoFile();
        java.io.ByteArrayOutputStream sound = new java.io.ByteArrayOutputStream();
        try {
            for (int i = 0; error == null && i < mVideoPaths.length; i++) {
                com.ss.android.medialib.VideoFile in = com.ss.android.medialib.VideoFile.read(mVideoPaths[i]);
                if (in == null) {
                    error = "can't read " + mVideoPaths[i];
                    break;
                }
                out.width = in.width;
                out.height = in.height;
                out.durationUs += in.durationUs;
                out.frames.addAll(in.frames);
                if (in.pcm != null && mVolume > 0) {
                    sound.write(in.pcm);
                    out.sampleRate = in.sampleRate;
                    out.channels = in.channels;
                }
            }
            if (error == null) {
                out.pcm = sound.size() > 0 ? sound.toByteArray() : null;
                out.write(outputPath);
            }
        } catch (java.io.IOException e) {
            error = e.toString();
        }
        if (error != null) {
            if (listener != null) listener.onCompileError(-1, 0, 0f, error);
            if (mErrorListener != null) mErrorListener.onCallback(-1, 0, 0f, error);
            return false;
        }
        if (listener != null) listener.onCompileDone();
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mPlaying = false;
        mBitmaps = null;
    }

    public void releaseEngine() {
        destroy();
    }
}
