/*
 * Resolves where captured photos and videos are saved, builds per-user internal and external
 * directories and unique temporary file names, and registers finished media with the Android
 * MediaStore. Save locations come from a stored preference string and fall back to fixed camera
 * directories. User directories are named by encoding the uid together with a numeric id kept in
 * the "user" SharedPreferences. Temporary names combine the clock with the shared random field and
 * are retried until the path is unused. Publishing a file goes through scanFile, then a background
 * IO task that inserts a MediaStore row, sends a media-scan broadcast and runs
 * MediaScannerConnection, while an app broadcast carrying the path is sent at once on the caller's
 * thread.
 */
package com.garreza.sweet.common.filestorage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.common.core.AppContextHolder;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.CloseUtils;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.UriUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FuStorageUtil {
  private static final String TAG = "FuStorageUtil";
  private static final String FILE_PREFIX = "faceu_";
  private static final String SCREENSHOT_PREFIX = "faceu_ss_";

  /**
   * Indexed by getCameraDir: the position of the first installed package selects a case there, so
   * reordering entries changes which directory is chosen.
   */
  private static final String[] CAMERA_PACKAGES = {
      "com.htc",
      "com.meizu.mstore",
      "com.sonyericsson.android.camera",
      "com.yulong.android.settings.backup",
      "com.bbk.account",
      "com.gionee.account"
  };

  /**
   * Shared by both temp-file name generators and seeded from the clock.
   */
  static Random random = new Random(System.currentTimeMillis());

  /**
   * 视频/图片保存目录
   */
  public static String getSaveDir(boolean isFaceu) {
    // An empty stored string means no custom location is set; then the local camera directory is
    // used if it exists on disk, otherwise the DCIM camera constant, which is returned without
    // checking or creating it.
    String savePath = KeyValueStore.getInstance().getString(20143, "");
    if (TextUtils.isEmpty(savePath)) {

      File file = new File(Constants.LOCAL_CAMERA_DIR);
      if (file.exists()) {
        return file.getAbsolutePath();
      }

      return Constants.DCIM_CAMERA_DIR;
    }

    return savePath;
  }

  public static String getCameraDir(Context context) {
    String cameraDir = "";
    int channelIndex = 0;
    // Scanning starts at index 1, so entry 0 is never queried; if no later package is installed,
    // or every lookup throws, channelIndex stays 0 and case 0 is taken. The first match wins, e.g.
    // with entries 2 and 4 both installed, index 2 is used.
    for (int i = 1; i < CAMERA_PACKAGES.length; i++) {
      try {
        if (context.getPackageManager().getPackageInfo(CAMERA_PACKAGES[i], 0) != null) {
          channelIndex = i;
          break;
        }
      } catch (Throwable ignore) {
      }
    }

    // Each case keeps a candidate only if it exists on disk; otherwise cameraDir stays the empty
    // string, so callers must treat "" as no directory found.
    switch (channelIndex) {
      case 0:
        File file = new File(Constants.EXTERNAL_STORAGE_DIR, "/DCIM/100MEDIA");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        }
        break;

      case 1:
        file = new File(Constants.EXTERNAL_STORAGE_DIR, "/Camera");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        } else {
          // The second path is tried only when the first one is missing.
          file = new File(Constants.EXTERNAL_STORAGE_DIR, "/DCIM");
          if (file.exists()) {
            cameraDir = file.getAbsolutePath();
          }
        }

        break;

      case 2:
        file = new File(Constants.EXTERNAL_STORAGE_DIR, "/DCIM/100ANDRO");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        }
        break;

      case 3:
        file = new File(Constants.EXTERNAL_STORAGE_DIR, "/Camera");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        }
        break;

      case 4:
        file = new File(Constants.EXTERNAL_STORAGE_DIR, "/相机");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        } else {
          // The nested photo folder is checked only when the parent folder is missing.
          file = new File(Constants.EXTERNAL_STORAGE_DIR, "/相机/照片");
          if (file.exists()) {
            cameraDir = file.getAbsolutePath();
          }
        }
        break;
      case 5:
        file = new File(Constants.EXTERNAL_STORAGE_DIR, "/照相机/Camera");
        if (file.exists()) {
          cameraDir = file.getAbsolutePath();
        }
        break;
      default:
        cameraDir = "";
        break;
    }
    return cameraDir;
  }

  public static String getSaveHint(boolean isFaceu) {
    String savePath = KeyValueStore.getInstance().getString(20143, "");
    if (TextUtils.isEmpty(savePath)) {
      File file = new File(Constants.LOCAL_CAMERA_DIR);
      if (file.exists()) {
        // The hint shows the local camera directory relative to external storage by removing the
        // storage-root string, e.g. root /sdcard and directory /sdcard/X give "已保存至/X" (saved to
        // /X); replace removes every occurrence of the root, not just a leading one.
        return "已保存至" + Constants.LOCAL_CAMERA_DIR.replace(Constants.EXTERNAL_STORAGE_DIR, "");
      }
      return "已保存至/DCIM/Camera";
    }

    // A stored path is recognised only if it equals one of three constants exactly; any other
    // value, including the same directory with a trailing slash, yields the save-failed text.
    if (Constants.DCIM_CAMERA_DIR.equals(savePath)) {
      return "已保存至/DCIM/Camera";
    } else if (Constants.FACEU_DIR.equals(savePath)) {
      return "已保存至/FaceU/FaceU";
    } else if (Constants.LOCAL_CAMERA_DIR.equals(savePath)) {
      return "已保存至/相机";
    } else {
      return "保存失败";
    }
  }

  /**
   * 生成视频/图片名称
   */
  public static String generateFileName() {
    // Names have one-second resolution, so two calls within the same second return the same name;
    // callers needing uniqueness must check for an existing file.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    return FILE_PREFIX + formatter.format(new Date(System.currentTimeMillis()));
  }

  public static boolean isFaceuFile(final String fileName) {
    // Matches the prefix anywhere in the name, not only at the start; because the screenshot
    // prefix begins with the file prefix, every name that passes isFaceuScreenshot also passes
    // this check. A null name throws NullPointerException.
    return fileName.contains(FILE_PREFIX);
  }

  public static boolean isFaceuScreenshot(final String fileName) {
    return fileName.contains(SCREENSHOT_PREFIX);
  }

  /**
   * 将传入字符串编码，适用于各类文件名编码以及用户部分信息脱敏
   */
  @NonNull
  public static String encodeName(String text) {
    return ScreenUtils.encode(text);
  }

  public static String getInternalDir() {
    // Creation failure is only logged; the path is returned either way, so callers may receive a
    // directory that does not exist.
    String path = AppContextHolder.getInstance().getContext().getApplicationInfo().dataDir + "/FaceU";

    if (!ParseUtils.mkdirs(path)) {
      Logger2.e(TAG, "create app internal directory failed!|dir:" + path);
    }
    return path;
  }

  private static int getOrCreateUserId(Context context, String uid) {
    int userId;
    SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    // -1 marks a uid with no stored id; the first call generates one and commits it so later calls
    // for the same uid, from getUserDir or getInternalUserDir, resolve to the same directory.
    userId = sp.getInt(uid, -1);
    if (userId != -1) {
      return userId;
    }

    userId = ScreenUtils.generateId();
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(uid + "", userId);
    editor.commit();
    return userId;
  }

  public static String getUserDir(Context context, String uid) {
    // Uses the same uid-plus-id string as getInternalUserDir, so a user's external and internal
    // directories share one encoded name under different roots.
    String userHash = ScreenUtils.encode(uid + "_" + getOrCreateUserId(context, uid));

    String path = Constants.USER_DATA_DIR + "/" + userHash;

    if (!ParseUtils.mkdirs(path)) {
      Logger2.e(TAG, "create user directory failed! dir:" + path);
    }
    return path;
  }

  public static String getInternalUserDir(Context context, String uid) {
    String userHash = ScreenUtils.encode(uid + "_" + getOrCreateUserId(context, uid));

    String path = FuStorageUtil.getInternalDir() + "/" + userHash;
    if (!ParseUtils.mkdirs(path)) {
      Logger2.e(TAG, "create user directory failed!|+dir:" + path);
    }
    return path;
  }

  public static String getVideoTmpDir() {
    // Requires a ready account, otherwise this throws; only the user directory is created here,
    // not the video_tmp subdirectory.
    if (!AppContextHolder.getInstance().isAccountReady()) {
      throw new RuntimeException("Account not ready!");
    }
    return getUserDir(AppContextHolder.getInstance().getContext(),
        AppContextHolder.getInstance().getAccount().getUid()) + "/video_tmp";
  }

  public static File createTempFile(String dirPath) {
    ParseUtils.mkdirs(dirPath);

    File tmpCaptureFile;
    do {
      String tmpFileName;
      // The name is the current millis, a dash and a random number from 0 to 999999, e.g.
      // 12345-678, then encoded; the loop retries until no file has that path. The file itself is
      // not created, only its File object is returned.
      tmpFileName = System.currentTimeMillis() + "-" + random.nextInt(1000000);
      tmpFileName = ScreenUtils.encode(tmpFileName);

      tmpCaptureFile = new File(dirPath + "/" + tmpFileName);
    } while (tmpCaptureFile.exists());
    return tmpCaptureFile;
  }

  public static File createTempFileWithSuffix(String dirPath, String suffix) {
    ParseUtils.mkdirs(dirPath);

    File tmpCaptureFile;
    do {
      String tmpFileName;
      tmpFileName = System.currentTimeMillis() + "-" + random.nextInt(1000000);
      // The suffix is appended after encoding, so it passes through unchanged, e.g. a suffix of
      // .mp4 keeps the extension that isVideoFile and insertVideo read.
      tmpFileName = ScreenUtils.encode(tmpFileName) + suffix;

      tmpCaptureFile = new File(dirPath + "/" + tmpFileName);
    } while (tmpCaptureFile.exists());
    return tmpCaptureFile;
  }

  public static void scanFile(String filePath) {
    scanFileToMediaStore(AppContextHolder.getInstance().getContext(), filePath);
  }

  private static void scanFileToMediaStore(final Context context, final String filePath) {

    if (context == null) {
      Logger2.e(TAG, "scanFileToMediaSotre context is null");
      return;
    }

    if (TextUtils.isEmpty(filePath)) {
      Logger2.e(TAG, "scanFileToMediaSotre filePath is empty");
      return;
    }

    // The MediaStore insert, scan broadcast and MediaScannerConnection run on the IO executor; the
    // app broadcast below is sent right away on the calling thread, so receivers may get it before
    // the media scan has finished.
    ThreadUtils.executeTaskWithType(new Runnable() {
      @Override
      public void run() {
        insertToMediaStore(context.getContentResolver(), filePath);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = UriUtils.getUriForFile(context, file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

        scanMediaFile(context, filePath);
      }
    }, "scanFileToMediaStore", ExecutorType.IO);
    // 广播文件扫描事件
    Intent intent = new Intent("com.garreza.sweet.action.scan_file");
    intent.putExtra("com.garreza.sweet.action.scan_file_key", filePath);
    context.sendBroadcast(intent);
  }

  private static void scanMediaFile(Context context, String filePath) {
    if (context == null) {
      Logger2.e(TAG, "scanFileToMediaSotre context is null");
      return;
    }

    File file = new File(filePath);
    // A missing file is only logged and no scan is requested.
    if (file.exists()) {
      MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
          new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
              Logger2.i(TAG, "scan completed:%s", path);
            }
          });
    } else {
      Logger2.e(TAG, "scan file, but file is empty");
    }
  }

  public static String getDatabaseDir(Context context, String uid) {
    // The databases subdirectory is appended but not created here; only the user directory is
    // made.
    return getInternalUserDir(context, uid) + File.separator + "databases";
  }

  public static String getFilesDir(Context context, String uid) {

    return getInternalUserDir(context, uid) + File.separator + "files";
  }

  public static boolean createNoMediaFile(String dir) {
    File file = FileUtils.createFile(dir, ".nomedia");
    if (file != null) {
      try {
        // Returns true even when createFile yields null or the file already exists; false comes
        // back only when createNewFile throws IOException.
        boolean result = file.createNewFile();
        if (!result) {
          Logger2.e(TAG, "create nomedia failed");
        }
      } catch (IOException e) {
        Logger2.e(TAG, "create nomedia failed", e);
        return false;
      }
    }
    return true;
  }

  static boolean isImageFile(String fileName) {
    String extension = FileUtils.getExtension(fileName);
    boolean isExtensionEmpty = ParseUtils.isEmpty(extension);
    // The comparison is exact and case-sensitive, so a JPG or Png extension is not treated as an
    // image and insertToMediaStore skips such a file.
    if (!isExtensionEmpty
        && (extension.equals("jpg")
        || extension.equals("png")
        || extension.equals("gif"))) {
      return true;
    } else {
      return false;
    }
  }

  static boolean isVideoFile(String fileName) {
    String extension = FileUtils.getExtension(fileName);
    boolean isExtensionEmpty = ParseUtils.isEmpty(extension);
    if (!isExtensionEmpty && extension.equals("mp4")) {
      return true;
    } else {
      return false;
    }
  }

  public static void insertToMediaStore(ContentResolver contentResolver, String filePath) {
    // Files matching neither check get no MediaStore row, though the caller's scan broadcast and
    // MediaScannerConnection scan still run.
    if (isImageFile(filePath)) {
      insertImage(contentResolver, filePath);
    } else if (isVideoFile(filePath)) {
      insertVideo(contentResolver, filePath);
    }
  }

  public static void insertImage(ContentResolver contentResolver, String filePath) {
    String saveName = FileUtils.getBaseName(filePath);
    String extension = FileUtils.getExtension(filePath);
    boolean isExtensionEmpty = ParseUtils.isEmpty(extension);
    if (isExtensionEmpty) {
      extension = "jpg";
    }

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, saveName);
    values.put(MediaStore.Images.Media.DISPLAY_NAME, saveName);
    // The MIME type is built from the raw extension, e.g. photo.png gives image/png and a name
    // without an extension gives image/jpg.
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + extension);
    values.put(MediaStore.Images.Media.DATA, filePath);
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

    try {
      // Insert failures are caught and logged, so the caller never learns whether the row was
      // added.
      contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } catch (Exception e) {
      Logger2.e(TAG, "failed to inser image:" + filePath + " to mediastore!");
    }
  }

  public static void insertVideo(ContentResolver contentResolver, String filePath) {

    long now = System.currentTimeMillis();
    String extension = FileUtils.getExtension(filePath);
    boolean isExtensionEmpty = ParseUtils.isEmpty(extension);
    if (isExtensionEmpty) {
      extension = "mp4";
    }

    // MediaStore's date-added and date-modified columns take seconds while date-taken takes
    // milliseconds, e.g. now = 5,000,500 ms stores 5000500 and 5000.
    long nowSeconds = now / 1000;
    File file = new File(filePath);

    ContentValues values = new ContentValues(13);
    values.put(MediaStore.Video.Media.TITLE, FileUtils.getBaseName(filePath));
    values.put(MediaStore.Video.Media.DISPLAY_NAME, FileUtils.getFileName(filePath));
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + extension);
    values.put(MediaStore.Video.Media.DATE_TAKEN, now);
    values.put(MediaStore.Video.Media.DATE_MODIFIED, nowSeconds);
    values.put(MediaStore.Video.Media.DATE_ADDED, nowSeconds);
    values.put(MediaStore.Video.Media.DATA, filePath);
    // Size and duration are read from the file as it is at insert time, so the video must be fully
    // written before this runs.
    values.put(MediaStore.Video.Media.SIZE, file.length());
    values.put(MediaStore.Video.Media.DURATION, FileUtils.getVideoDuration(filePath));

    try {
      contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    } catch (Exception e) {
      Logger2.e(TAG, "failed to inser video:" + filePath + " to mediastore!");
    }
  }

  /*
   * 将给定列表中的每个元素写入到给定目录的list.txt文件,每个元素一行，
   * 返回写入的list.txt文件的绝对路径
   */
  public static String writeListFile(String dirPath, List<String> lines) {

    BufferedOutputStream bos = null;
    try {
      // A null from createFile is turned into an exception so it takes the same failure path as
      // write errors.
      File listFile = FileUtils.createFile(dirPath, "list.txt");
      if (listFile == null) {
        throw new Exception("create file failed");
      }
      bos = new BufferedOutputStream(new FileOutputStream(listFile));

      for (String inputFile : lines) {
        // Each entry is written as file '<path>' on its own line, encoded with the platform
        // default charset.
        bos.write(("file '" + inputFile + "'\n").getBytes());
        Logger2.i(TAG, "Writing to list file: file '" + inputFile + "'");
      }

      // The buffered bytes are flushed here so that a write error reaches the catch block before
      // the path is returned; closeQuietly then closes the stream.
      bos.flush();
      return listFile.getAbsolutePath();
    } catch (Exception e) {
      Logger2.i(TAG, "writeLinesToFile failed!", e);
      // Failure returns "/" rather than null, so callers must compare against that value to detect
      // it.
      return "/";
    } finally {
      CloseUtils.closeQuietly(bos);
    }
  }
}
