package com.garreza.plus.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garreza.plus.data.FuApplication;
import com.garreza.plus.datareport.helper.ReportKeyHelper;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.transfer.UploadSender;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceCompat;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.path.PathUtils;
import com.garreza.sweet.common.timing.ErrorReporter;
import com.garreza.sweet.common.reshape.ReshapeConfig;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.http.TtUploadAuthScene;
import com.garreza.sweet.plugin.camera.capture.config.FrameSource;
import com.garreza.sweet.plugin.face.FaceInfoManager;
import com.garreza.sweet.sdk.utils.FileUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lm.components.utils.FileManager;
import com.lm.components.utils.FileUtil;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StringUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfoManager {

    private static final String TAG = "UploadInfoManager";
    private static final String uploadDir;
    private static Lock lock = new ReentrantLock(true);
    private static String pictureTypeKey = "picture_type";
    private static String randomThresholdKey = "upload_rand_threshold";
    private static String randomMaxKey = "upload_rand_max";
    private static String cameraTypeKey = "camera_type";
    private static String networkKey = "upload_network";
    private static String closeUploadKey = "close_upload";
    private static SharedPreferences prefs = FuApplication.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    private static UploadHandler handler;
    private static String lastZipPath;

    static {
        uploadDir = Constants.UPLOAD_INFO_DIR;
    }

    private static final int MSG_SAVE = 1;
    private static final int MSG_UPLOAD = 2;

    public static void updateConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            SharedPreferences.Editor editor = prefs.edit();
            // Missing keys fall back to these defaults. With 100/100, every sampled frame passes,
            // the network setting is wifi only, and uploading is not closed.
            editor.putString(pictureTypeKey, json.optString(pictureTypeKey, ""));
            editor.putInt(randomThresholdKey, json.optInt(randomThresholdKey, 100));
            editor.putInt(randomMaxKey, json.optInt(randomMaxKey, 100));
            editor.putString(cameraTypeKey, json.optString(cameraTypeKey, ""));
            editor.putString(networkKey, json.optString(networkKey, "wifi"));
            editor.putInt(closeUploadKey, json.optInt(closeUploadKey, 0));
            // apply writes asynchronously. Reads made right after this call in the same process
            // still see the new values through the in-memory prefs.
            editor.apply();

            Logger2.i(TAG, "updateConfig done : " + config);
        } catch (JSONException e) {
            Logger2.i(TAG, "updateConfig error", e);
        }
    }

    public static boolean isUploadSwitchOn() {
        return KeyValueStore.getInstance().getInt(20154, 0) == 1;
    }

    public static boolean isUploadAllowed() {
        int closeUpload = prefs.getInt(closeUploadKey, 0);
        return closeUpload == 0;
    }

    private static boolean passesRandomThreshold() {
        int randomThreshold = prefs.getInt(randomThresholdKey, 0);
        int randomMax = prefs.getInt(randomMaxKey, 0);
        // A threshold of zero or below turns random sampling fully off, whatever randomMax is.
        if (randomThreshold < 1) {
            return false;
        }

        Random rand = new Random();
        // nextInt needs a positive bound, so randomMax must be at least 1. The result lies in
        // 1..randomMax, so the chance of passing is randomThreshold/randomMax. For example, a
        // threshold of 10 with a max of 100 passes about one frame in ten.
        int randomNum = rand.nextInt(randomMax) + 1;
        Logger2.i(TAG, "randomNum:" + randomNum);

        if (randomNum <= randomThreshold) {
            return true;
        }

        return false;
    }

    private static boolean isNetworkAllowed() {
        String networkConfig = prefs.getString(networkKey, "");
        // An empty stored setting means wifi only.
        if (TextUtils.isEmpty(networkConfig)) {
            networkConfig = "wifi";
        }
        String currentNetwork = DeviceCompat.getAccessType();

        // With no network type reported, nothing is allowed, even when the setting is "all".
        if (TextUtils.isEmpty(currentNetwork)) {
            return false;
        }
        // The setting is trimmed for the "all" check only. Other values must match the current
        // network type exactly.
        if (TextUtils.equals("all", networkConfig.trim())) {
            return true;
        }

        return TextUtils.equals(networkConfig, currentNetwork);
    }

    private static boolean matchesPictureType(int detectCount) {
        String pictureType = prefs.getString(pictureTypeKey, "").toLowerCase();
        // An empty type matches every picture. "human" needs at least one detected face, and
        // "no_human" needs none. Any other value matches nothing.
        if (TextUtils.isEmpty(pictureType)) {
            return true;
        }
        if ("human".equals(pictureType) && detectCount > 0) {
            return true;
        }
        if ("no_human".equals(pictureType) && 0 == detectCount) {
            return true;
        }
        return false;
    }

    private static boolean matchesCameraType(boolean isFrontCamera) {
        String cameraType = prefs.getString(cameraTypeKey, "").toLowerCase();
        // An empty type matches both cameras. Unknown values match neither camera.
        if (TextUtils.isEmpty(cameraType)) {
            return true;
        }
        if ("front".equals(cameraType) && isFrontCamera) {
            return true;
        }
        if ("rear".equals(cameraType) && !isFrontCamera) {
            return true;
        }
        return false;
    }

    public static boolean shouldSkipFrame(int index, boolean front) {
        return isUploadSwitchOn() && isUploadAllowed() && isNetworkAllowed() && matchesPictureType(index)
                && matchesCameraType(front) && passesRandomThreshold();
    }

    public static synchronized void queueSave(final FrameSource frame, final int orientation, final String type, final long shotTime, final boolean isFront) {
        SaveRequest request = new SaveRequest();
        request.frame = frame;
        request.orientation = orientation;
        request.uuid = type;
        request.shotTime = shotTime;
        request.needMirror = isFront;

        // The worker thread is created lazily on the first save and then kept for the life of the
        // process. The method is synchronized so that two callers cannot start two threads.
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new UploadHandler(thread.getLooper());

            // This is posted before the first save message, so the handler's queue order wipes
            // files left from an earlier session before any new file is written.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteDirPath(uploadDir);
                }
            });

        }

        // All saving and uploading run on this one worker thread, so lastZipPath is only read and
        // written there.
        handler.obtainMessage(MSG_SAVE, request).sendToTarget();
    }

    private static void saveBitmapToSdCard(final FrameSource frame, final int orientation, final String type, final long shotTime, boolean needMirror) {
        final FrameSource.Frame sourceData = frame.getFrame();
        if (null == sourceData) {
            return;
        }

        // The rendered bitmap is taken from the frame before the raw data is converted. It ends up
        // as the second image in the zip.
        Bitmap inputBitMap = frame.getBitmap();
        try {
            Buffer data = sourceData.data;
            if (null == data) {
                ErrorReporter.reportException(new IllegalArgumentException("sourceData.data == null, format=" + sourceData.format + " width=" + sourceData.width + " height=" + sourceData.height));
                return;
            }

            Bitmap tempBitmap = null;
            if (0 == sourceData.format) {
                // Format 0 is treated as NV21 and its backing array is used directly. This needs a
                // heap buffer whose array is a byte[]. The frame is sent through JPEG at quality
                // 95 and decoded again to get a Bitmap.
                YuvImage image = new YuvImage((byte[]) data.array(), ImageFormat.NV21, sourceData.width, sourceData.height, null);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, sourceData.width, sourceData.height), 95, os);
                tempBitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
                os.close();
            } else if (1 == sourceData.format) {
                if (data instanceof ByteBuffer) {
                    // An RGBA ByteBuffer holds four bytes per pixel, so a 720x1280 frame needs
                    // 3,686,400 bytes. Any other size would make copyPixelsFromBuffer read short
                    // or misalign rows, so the frame is reported and dropped.
                    if (data.capacity() != sourceData.width * sourceData.height * 4) {
                        ErrorReporter.reportException(new IllegalArgumentException("width=" + sourceData.width + " height=" + sourceData.height + " capacity=" + data.capacity()));
                        return;
                    }
                    tempBitmap = Bitmap.createBitmap(sourceData.width, sourceData.height, Bitmap.Config.ARGB_8888);
                    // Rewind before copying, because copyPixelsFromBuffer reads from the buffer's
                    // current position.
                    data.position(0);
                    tempBitmap.copyPixelsFromBuffer(data);
                } else {
                    // An IntBuffer packs one ARGB pixel per int, so its capacity must equal width
                    // times height exactly.
                    if (data.capacity() != sourceData.width * sourceData.height) {
                        ErrorReporter.reportException(new IllegalArgumentException("width=" + sourceData.width + " height=" + sourceData.height + " capacity=" + data.capacity()));
                        return;
                    }
                    tempBitmap = Bitmap.createBitmap(((IntBuffer) data).array(), sourceData.width, sourceData.height, Bitmap.Config.ARGB_8888);
                }
            } else {
                Logger2.w(TAG, "run: unhandle format!format = " + sourceData.format);
                return;
            }
            Bitmap renderedBitmap = tempBitmap;
            // The mirror step only runs on a successfully decoded bitmap. A null result still
            // reaches the zip step, which rejects it.
            if (renderedBitmap != null) {
                renderedBitmap = mirrorBitmap(tempBitmap, needMirror, sourceData.rotation);
            }
            zipOriginAndResultBitmap(type, shotTime, sourceData.mirror, sourceData.rotation, orientation, renderedBitmap, inputBitMap);
        } catch (IOException e) {
            Logger2.e(TAG, "saveOriginResultBitmapToSdCard: ", e);
        }
    }

    /**
     * 根据镜像开关和 needMirror 决定是否对 bitmap 做镜像.
     *
     * @param needMirror 是否需要镜像
     * @return 镜像后的 bitmap, 不需要镜像时返回原 bitmap
     */
    private static Bitmap mirrorBitmap(Bitmap bitmap, boolean needMirror, int orientation) {

        KeyValueStore store = KeyValueStore.getInstance();
        int mirrorFlag = store.getInt("sys.mirror.switch.flag", 1);

        boolean needMirrorInner = (mirrorFlag == 1);        //  显示是否需要镜像

        // A flip happens when the display mirror switch and needMirror agree (both on or both
        // off). It is skipped when exactly one of them is set.
        if ((needMirrorInner && needMirror) || (!needMirrorInner && !needMirror)) {
            Matrix matrix = new Matrix();
            // The flip axis depends on the frame rotation. At 0 or 180 degrees the image is
            // flipped horizontally; at 90 or 270 the stored width and height are swapped relative
            // to the screen, so it is flipped vertically instead.
            if (orientation == 0 || orientation == 180) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }

    private static boolean zipOriginAndResultBitmap(String dir, long shotTime, boolean needMirror, int orientation, int finalOrientation, Bitmap originBitmap, Bitmap resultBitmap) {
        // Both images are required. A missing one stops the method before any file is written.
        if (null == originBitmap) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: origin == null");
            return false;
        }

        if (null == resultBitmap) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: result == null");
            return false;
        }

        //  json
        String uploadFileName = buildUploadJson(dir, resultBitmap.getWidth(), resultBitmap.getHeight(), needMirror, shotTime, orientation, finalOrientation);

        File fileDir = new File(uploadDir);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                Logger2.i(TAG, "zipOriginAndResultBitmapToFile: mkdir failed! dir:" + fileDir.getAbsolutePath());
                return false;
            }
        }

        //  dir/uuid.json
        File jsonFilePath = new File(uploadDir + File.separator + dir + ".json");

        BufferedOutputStream jsonOutStream = null;
        try {
            jsonOutStream = new BufferedOutputStream(new FileOutputStream(jsonFilePath));
            jsonOutStream.write(uploadFileName.getBytes());
            jsonOutStream.flush();
            jsonOutStream.close();
        } catch (IOException e) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: write json to file failed!", e);
            return false;
        } finally {
            if (null != jsonOutStream) {
                IoUtils.closeQuietly(jsonOutStream);
            }
        }

        //  save bitmap
        File file = saveJpegToFile(originBitmap);

        if (file == null || !file.exists()) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: originFile == null or not exist");
            return false;
        }

        String originJpgPath = file.getAbsolutePath();

        // Each JPEG is synced to disk before it is read back for orientation tagging and zipping.
        FileUtil.syncFile(file);

        // Only the first image gets the orientation applied to its file.
        ParseUtils.applyOrientation(originJpgPath, orientation);

        file = saveJpegToFile(resultBitmap);

        if (file == null || !file.exists()) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: resultFile == null or not exist");
            return false;
        }

        String resultJpgPath = file.getAbsolutePath();

        FileUtil.syncFile(file);

        File zipFile = zipFiles(jsonFilePath, dir, originJpgPath, resultJpgPath);

        //  delete last upload zip path
        FileUtils.deleteFile(lastZipPath);
        lastZipPath = null;

        if (zipFile == null || !zipFile.exists()) {
            return false;
        }

        lastZipPath = zipFile.getAbsolutePath();
        Logger2.i(TAG, "create file = " + lastZipPath);

        return true;
    }

    private static File zipFiles(File jsonFilePath, String dir, String originFilePath, String resultFilePath) {
        // The zip is named after the uuid, so a repeat uuid overwrites the earlier zip with the
        // same name.
        File zipFile = new File(uploadDir + File.separator + dir + ".zip");
        Logger2.i(TAG, "save zip file = " + zipFile.getAbsolutePath());
        ZipOutputStream zipOut = null;
        BufferedInputStream bis = null;
        BufferedInputStream bisOrigin = null;
        BufferedInputStream bisResult = null;

        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

            // One scratch buffer is reused for all three entries. Each source file is removed
            // right after it is copied into the zip.
            byte[] tmpBuffer = new byte[8096];

            // json
            bis = new BufferedInputStream(new FileInputStream(jsonFilePath));
            ZipEntry entry = new ZipEntry("param.json");
            zipOut.putNextEntry(entry);

            int length;
            while ((length = bis.read(tmpBuffer)) != -1) {
                zipOut.write(tmpBuffer, 0, length);
            }

            bis.close();
            // The json file is removed even if a later entry fails. A failed zip therefore leaves
            // no json file behind to retry with.
            FileUtils.deleteFileOrDir(jsonFilePath);

            //  origin
            File originFile = new File(originFilePath);
            bisOrigin = new BufferedInputStream(new FileInputStream(originFile));
            ZipEntry entryOrigin = new ZipEntry("origin.jpg");
            zipOut.putNextEntry(entryOrigin);


            while ((length = bisOrigin.read(tmpBuffer)) != -1) {
                zipOut.write(tmpBuffer, 0, length);
            }

            bisOrigin.close();
            FileUtils.deleteFileOrDir(originFile);

            //  result
            File resultFile = new File(resultFilePath);
            bisResult = new BufferedInputStream(new FileInputStream(resultFile));
            ZipEntry entryResult = new ZipEntry("rendered.jpg");
            zipOut.putNextEntry(entryResult);

            while ((length = bisResult.read(tmpBuffer)) != -1) {
                zipOut.write(tmpBuffer, 0, length);
            }

            bisResult.close();
            FileUtils.deleteFileOrDir(resultFile);
        } catch (FileNotFoundException e) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: ", e);
            return null;
        } catch (IOException e) {
            Logger2.i(TAG, "zipOriginAndResultBitmapToFile: ", e);
            return null;
        } finally {
            // Closing the stream writes the zip's central directory. Until this close runs, the
            // file on disk is not a readable archive.
            if (null != zipOut) {
                IoUtils.closeQuietly(zipOut);
            }
            if (null != bis) {
                IoUtils.closeQuietly(bis);
            }
            if (null != bisOrigin) {
                IoUtils.closeQuietly(bisOrigin);
            }
            if (null != bisResult) {
                IoUtils.closeQuietly(bisResult);
            }
        }

        if (zipFile.exists()) {
            return zipFile;
        }

        return null;
    }

    public static void flushPendingUpload() {
        if (handler == null) {
            return;
        }

        handler.obtainMessage(MSG_UPLOAD).sendToTarget();
    }

    private static void uploadFile(final String path) {
        // The path can be null or already removed if a newer save deleted it.
        if (ParseUtils.isEmpty(path) || !new File(path).exists()) {
            Logger2.i(TAG, "run: file not exist");
            return;
        }

        Logger2.i(TAG, "begin upload file =" + path);

        TtUploadAuthScene uploadTask = new TtUploadAuthScene(PathUtils.createOutputPath("userexpirence", "zip"), new TtUploadAuthScene.UploadAuthCallback() {
            @Override
            public void onResult(boolean success, TtUploadAuthScene.UploadAuthInfo result) {
                if (success) {
                    UploadSender.send(new String[]{path}, result);
                } else {
                    Logger2.i(TAG, "uploadFileToTos#onFinish: auth failed, delete file");
                    FileManager.deleteFile(path);
                }
            }
        });

        uploadTask.start();
    }

    private static File saveJpegToFile(Bitmap bitmap) {
        BufferedOutputStream outStream = null;
        try {
            File file = new File(uploadDir);
            if (!file.exists())
                file.mkdirs();

            int previewWidth = bitmap.getWidth();
            int previewHeight = bitmap.getHeight();

            //  halve the size until one side is below 1024
            while (previewWidth >= 1024 && previewHeight >= 1024) {
                // Both sides are halved together while both are at least 1024, so the aspect ratio
                // is kept and only one side needs to drop below 1024 to stop. For example,
                // 4000x3000 becomes 2000x1500, then 1000x750.
                previewWidth = previewWidth >> 1;
                previewHeight = previewHeight >> 1;
            }

            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, previewWidth, previewHeight, true);

            // Files are named by the current time in milliseconds. Two saves within the same
            // millisecond would write to the same file name.
            file = new File(uploadDir + File.separator + System.currentTimeMillis() + ".jpg");

            outStream = new BufferedOutputStream(
                    new FileOutputStream(file));


            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outStream);
            outStream.flush();
            outStream.close();

            return file;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != outStream) {
                IoUtils.closeQuietly(outStream);
            }
        }

        return null;
    }

    private static String buildUploadJson(String uuid, int outputWidth, int outputHeight, boolean isFront, long shotTime, int currentOrientation, int finalOrientation) {
        // A zero size produces an empty string, and that empty string is still written as
        // param.json.
        if (outputWidth == 0 || outputHeight == 0) {
            Logger2.i(TAG, "getFaceDetectDataJsonString: " + "picWidth=" + outputWidth + "&" + "picHeight" + outputHeight);
            return "";
        }
        JSONObject detectInfo = new JSONObject();
        try {
            detectInfo.put("uuid", uuid);
            detectInfo.put("user_id", DeviceInfo.getUserId());
            detectInfo.put("device_id", AppLog.getServerDeviceId());
            detectInfo.put("app_version", AppContextHolder.getInstance().getAppVersion());
            detectInfo.put("device_model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            detectInfo.put("os_version", Build.VERSION.SDK_INT);
            detectInfo.put("shot_time", shotTime);

            DecimalFormat df = new DecimalFormat("0.00");

            //  风格效果
            Long style_id = DefaultItemProvider.getInstance().getSelectedId(15);
            // The "none" style counts as no style. Its id and both rates are written as empty
            // strings.
            boolean isStyleNone = (style_id == DefaultItemProvider.DEFAULT_ID || style_id == LocalStyleNoneEffectInfo.getInstance().getResourceId());

            detectInfo.put("style_id", isStyleNone ? "" : style_id);
            if (isStyleNone) {
                detectInfo.put("style_filter_rate", "");
                detectInfo.put("style_beauty_rate", "");
            } else {
                //  value / 100
                detectInfo.put("style_filter_rate", df.format(com.garreza.sweet.common.filter.KeyValueStore.getInstance().get("Sytle_Filter" + style_id, 15) / 100F));
                detectInfo.put("style_beauty_rate", df.format(com.garreza.sweet.common.filter.KeyValueStore.getInstance().get("Sytle_Makeup" + style_id, 15) / 100F));
            }

            //  滤镜
            long filterId = DefaultItemProvider.getInstance().getSelectedId(5);
            int filterValue = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(filterId + "", 5);

            detectInfo.put("filter_id", filterId);
            // A default filter still reports its id, but its rate is written as an empty string.
            detectInfo.put("filter_rate", filterId == DefaultItemProvider.DEFAULT_ID ? "" : df.format(filterValue / 100F));


            //  磨皮
            long smoothId = DefaultItemProvider.getInstance().getSelectedId(3);
            detectInfo.put("smooth_id", smoothId == DefaultItemProvider.DEFAULT_ID ? "" : smoothId);
            if (smoothId == DefaultItemProvider.DEFAULT_ID) {
                detectInfo.put("smooth_rate", "");
            } else {
                int smooth_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(smoothId + "", 3);
                detectInfo.put("smooth_rate", df.format(smooth_value / 100F));
            }

            //  美白
            long whiteId = DefaultItemProvider.getInstance().getSelectedId(18);
            if (whiteId == DefaultItemProvider.DEFAULT_ID) {
                detectInfo.put("white_id", "");
                detectInfo.put("white_rate", "");
            } else {
                detectInfo.put("white_id", whiteId);
                int white_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(whiteId + "", 18);
                detectInfo.put("white_rate", df.format(white_value / 100F));
            }

            detectInfo.put("need_mirror", isFront);
            detectInfo.put("pic_width", outputWidth);
            detectInfo.put("pic_height", outputHeight);

            detectInfo.put("phone_direction", finalOrientation);
            detectInfo.put("orientation", currentOrientation);

            //  口红腮红等
            putMakeupData(detectInfo, isStyleNone);

            //  美型
            putReshapeData(detectInfo);

            //  人脸信息
            putFaceData(outputWidth, outputHeight, detectInfo);

            return detectInfo.toString();
        } catch (JSONException e) {
            Logger2.i(TAG, "getFaceDetectDataJsonString: ", e);
            return "";
        }
    }

    private static void putFaceData(int outputWidth, int outputHeight, JSONObject detectInfo) throws JSONException {
        //  人脸信息
        VEFaceAttributeInfo attributeInfo = FaceInfoManager.INSTANCE.getAttributeInfo();
        VEFaceDetectInfo detectInfo2 = FaceInfoManager.INSTANCE.getDetectInfo();

        // Face data is only added when both the attribute info and the detect info are present.
        // Otherwise the face_data_array key is left out entirely.
        if (attributeInfo == null || detectInfo2 == null || attributeInfo.getInfo() == null || detectInfo2.getInfo() == null) {
            return;
        }

        JSONArray faceArray = new JSONArray();

        for (int i = 0; i < detectInfo2.getInfo().length; i++) {
            JSONObject faceDetectInfo = new JSONObject();

            PointF[] pointFs = detectInfo2.getInfo()[i].getPoints();
            // The points are flattened into x,y pairs, so n points give 2n numbers. After joining,
            // any quote characters are stripped, leaving a plain comma list.
            Float[] points = new Float[pointFs.length * 2];

            if (pointFs.length > 0) {
                points[0] = pointFs[0].x;
                points[1] = pointFs[0].y;

                for (int j = 1; j < pointFs.length; j++) {
                    points[j * 2] = pointFs[j].x;
                    points[j * 2 + 1] = pointFs[j].y;
                }
            }

            String pointItems = StringUtils.join(points, ",").replaceAll("\"", "");

            //  人脸rec
            Rect pointRec = detectInfo2.getInfo()[i].getRect();
            // The face rect is written as left,top,right,bottom in the detector's coordinates.
            String faceRec = pointRec.left + "," + pointRec.top + "," + pointRec.right + "," + pointRec.bottom;

            faceDetectInfo.put("face_id", detectInfo2.getInfo()[i].getId());
            faceDetectInfo.put("roll", detectInfo2.getInfo()[i].getRoll());
            faceDetectInfo.put("yaw", detectInfo2.getInfo()[i].getYaw());
            faceDetectInfo.put("pitch", detectInfo2.getInfo()[i].getPitch());
            faceDetectInfo.put("rect", faceRec);
            faceDetectInfo.put("face_points", pointItems);

            faceArray.put(faceDetectInfo);
        }

        detectInfo.put("face_data_array", faceArray);
    }

    private static void putReshapeData(JSONObject detectInfo) throws JSONException {
        //  美型相关信息
        JSONObject reshapeInfo = new JSONObject();

        long reshapeId = DefaultItemProvider.getInstance().getSelectedId(4);
        reshapeInfo.put("id", reshapeId);
        ReshapeConfig.ReshapeValues values = ReshapeConfig.getReshapeValues(reshapeId);

        if (values != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            // Reshape values are centered on 50. The written rate is (value - 50) / 100, so 50
            // becomes "0.00", 80 becomes "0.30" and 0 becomes "-0.50".
            reshapeInfo.put("eye_rate", df.format((values.eyeValue - 50F) / 100F));
            reshapeInfo.put("brighteneye_rate", df.format((values.brightenEyeValue - 50F) / 100f));
            reshapeInfo.put("enhancenose_rate", df.format((values.enhanceNoseValue - 50F) / 100f));

            reshapeInfo.put("nose_rate", df.format((values.noseValue - 50F) / 100f));
            reshapeInfo.put("face_rate", df.format((values.faceValue - 50f) / 100f));
            reshapeInfo.put("cutface_rate", df.format((values.cutFaceValue - 50f) / 100f));
            reshapeInfo.put("jaw_rate", df.format((values.jawValue - 50f) / 100f));
            reshapeInfo.put("forehead_rate", df.format((values.foreheadValue - 50f) / 100f));
            reshapeInfo.put("canthus_rate", df.format((values.canthusValue - 50f) / 100f));
            reshapeInfo.put("entirety_rate", df.format((values.entiretyValue - 50f) / 100f));
            reshapeInfo.put("cheekbone_rate", df.format((values.cheekboneValue - 50f) / 100f));
            reshapeInfo.put("jawbone_rate", df.format((values.jawboneValue - 50f) / 100f));
            reshapeInfo.put("mouth_rate", df.format((values.mouthValue - 50f) / 100f));
            reshapeInfo.put("smile_rate", df.format((values.smileValue - 50f) / 100f));
            reshapeInfo.put("shrunk_rate", df.format((values.shrunkValue - 50f) / 100f));
            reshapeInfo.put("brightenteeth_rate", df.format((values.brightenTeethValue - 50f) / 100f));
            reshapeInfo.put("removepouch_rate", df.format((values.removePouchValue - 50f) / 100f));
            reshapeInfo.put("removenasolabialfolds_rate", df.format((values.removeNasolabialFoldsValue - 50f) / 100f));
            reshapeInfo.put("custom_id", ReshapeConfig.getCustomId());
        }

        detectInfo.put("reshape", reshapeInfo);
    }

    private static void putMakeupData(JSONObject detectInfo, boolean isStyleNone) throws JSONException {
        JSONObject makeupInfo = new JSONObject();

        if (!isStyleNone) {
            //  口红
            makeupInfo.put("lipstick", "");
            makeupInfo.put("lipstick_rate", "");

            //  腮红
            makeupInfo.put("blusher", "");
            makeupInfo.put("blusher_rate", "");

            //  眉毛
            makeupInfo.put("eyebrow", "");
            makeupInfo.put("eyebrow_rate", "");

            //  脸部
            makeupInfo.put("facial", "");
            makeupInfo.put("facial_rate", "");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");

            //  口红
            long style_id = DefaultItemProvider.getInstance().getSelectedId(6);
            makeupInfo.put("lipstick", style_id == DefaultItemProvider.DEFAULT_ID ? "" : style_id);
            if (style_id == DefaultItemProvider.DEFAULT_ID) {
                makeupInfo.put("lipstick_rate", "");
            } else {
                int smooth_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(style_id + "", 6);
                makeupInfo.put("lipstick_rate", df.format(smooth_value / 100F));
            }

            //  腮红
            style_id = DefaultItemProvider.getInstance().getSelectedId(7);
            makeupInfo.put("blusher", style_id == DefaultItemProvider.DEFAULT_ID ? "" : style_id);
            if (style_id == DefaultItemProvider.DEFAULT_ID) {
                makeupInfo.put("blusher_rate", "");
            } else {
                int smooth_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(style_id + "", 7);
                makeupInfo.put("blusher_rate", df.format(smooth_value / 100F));
            }

            //  眉毛
            style_id = DefaultItemProvider.getInstance().getSelectedId(8);
            makeupInfo.put("eyebrow", style_id == DefaultItemProvider.DEFAULT_ID ? "" : style_id);
            if (style_id == DefaultItemProvider.DEFAULT_ID) {
                makeupInfo.put("eyebrow_rate", "");
            } else {
                int smooth_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(style_id + "", 8);
                makeupInfo.put("eyebrow_rate", df.format(smooth_value / 100F));
            }

            //  脸部
            style_id = DefaultItemProvider.getInstance().getSelectedId(9);
            makeupInfo.put("facial", style_id == DefaultItemProvider.DEFAULT_ID ? "" : style_id);
            if (style_id == DefaultItemProvider.DEFAULT_ID) {
                makeupInfo.put("facial_rate", "");
            } else {
                int smooth_value = com.garreza.sweet.common.filter.KeyValueStore.getInstance().get(style_id + "", 9);
                makeupInfo.put("facial_rate", df.format(smooth_value / 100F));
            }
        }

        detectInfo.put("complexion", makeupInfo);
    }

    private static String getReportKey(long type) {
        return ReportKeyHelper.getReportKey(type);
    }

    /**
     * Handles saves and uploads one at a time on the worker looper, in the order they were posted.
     */
    static class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE:
                    SaveRequest request = (SaveRequest) msg.obj;
                    UploadInfoManager.saveBitmapToSdCard(request.frame, request.orientation, request.uuid, request.shotTime, request.needMirror);
                    break;
                case MSG_UPLOAD:
                    // An upload request with nothing saved does nothing. The path is cleared after
                    // it is handed off, so the same zip is never sent twice.
                    if (TextUtils.isEmpty(lastZipPath)) {
                        break;
                    }

                    UploadInfoManager.uploadFile(lastZipPath);
                    lastZipPath = null;

                    break;
            }
        }
    }


    /**
     * Holds the arguments of queueSave so they can travel in one message. uuid is used as the base
     * name for the json and zip files.
     */
    static class SaveRequest {
        public FrameSource frame;
        public int orientation;
        public String uuid;
        public long shotTime;
        public boolean needMirror;
    }
}
