/*
 * Reports whether a path exists, turning any exception from File construction or lookup into
 * false.
 */
package com.ss.android.ugc.live.util;

import java.io.File;

public class FileUtils {

  public static boolean fileExists(String path) {
    boolean isFile;
    try {
      File file = new File(path);
      isFile = file.exists();
    } catch (Exception e) {
      return false;
    }
    if (!isFile) {
      return false;
    }
    return true;
  }
}
