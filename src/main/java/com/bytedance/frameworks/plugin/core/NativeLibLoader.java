/*
 * Loads a plugin's native library from the plugin's lib directory for its current version,
 * recording each loaded name in a static list so repeat calls return true at once. loadLibrary
 * checks that the plugin is installed, loads it, and calls System.load on the mapped file name. On
 * UnsatisfiedLinkError it deletes the file, copies it again from the plugin archive via
 * extractLibrary, and loads once more. The class lock serializes calls and guards the shared list.
 */
package com.bytedance.frameworks.plugin.core;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.path.PluginPathUtils;
import com.bytedance.frameworks.plugin.io.IoUtils;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
    private static List<String> sLoadedLibs = new ArrayList<String>();
    private static Pattern libNamePattern = Pattern.compile("lib\\w+\\.so");

    public static synchronized boolean loadLibrary(String pluginId, String lib) {
        // The cache is keyed by lib exactly as passed, so "foo" and "libfoo.so" are tracked as
        // separate entries.
        if (sLoadedLibs.contains(lib)) {
            return true;
        }
        if (TextUtils.isEmpty(pluginId) || !PluginPackageManager.isPluginInstalled(pluginId)) {
            return false;
        }

        try {
            PluginPackageManager.loadPlugin(pluginId);
            int version = PluginPackageManager.getPluginVersion(pluginId);
            File libFile = new File(PluginPathUtils.getLibDir(pluginId, version), mapLibraryName(lib));
            System.load(libFile.getPath());
            sLoadedLibs.add(lib);
        } catch (UnsatisfiedLinkError e) {
            // 加载失败时从插件包中重新解压该库后再加载
            int version = PluginPackageManager.getPluginVersion(pluginId);
            File libFile = new File(PluginPathUtils.getLibDir(pluginId, version), mapLibraryName(lib));
            // The old file is removed first so extraction writes a fresh copy in its place.
            if (libFile.exists()) {
                libFile.delete();
            }
            boolean extracted = extractLibrary(new File(PluginPathUtils.getApkLibDir(pluginId, version)), mapLibraryName(lib), libFile);
            if (extracted) {
                try {
                    System.load(libFile.getPath());
                    sLoadedLibs.add(lib);
                } catch (Throwable ex) {
                    return false;
                }            	
            } else {
            	return false;
            }
        } catch (Throwable t) {
        	// Any other failure, including one from loadPlugin, returns false and leaves the
        	// library uncached.
        	return false;
        }

        return true;
    }

    private static String mapLibraryName(String lib) {
        // For example, "libfoo.so" is used as is, while "foo" becomes
        // System.mapLibraryName("foo"), which is "libfoo.so" on Android.
        if (libNamePattern.matcher(lib).matches()) { // if libfoo.so,return directly
        	return lib;
        } else {
        	return System.mapLibraryName(lib);
        }
    }

    private static boolean extractLibrary(File apk, String lib, File dest) {
        // This builds the entry path "lib/<ABI>/<name>", for example "lib/arm64-v8a/libfoo.so".
        final String arm = "lib/" + Build.CPU_ABI + "/";
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream os = null;
		try {
			zipFile = new ZipFile(apk, ZipFile.OPEN_READ);
			ZipEntry libZipEntry = zipFile.getEntry(arm + lib);
			if (libZipEntry == null) {
				// CPU_ABI形如arm64-v8a或armeabi-v7a时，去掉'-'之后的部分再查找
				int suffixIndex = Build.CPU_ABI.indexOf('-');
				// For example, "armeabi-v7a" becomes "armeabi". An ABI with no '-' (or one
				// starting with '-') is kept whole, so the same entry is searched again.
				String simpleCpuName = Build.CPU_ABI.substring(0,
						suffixIndex > 0 ? suffixIndex : Build.CPU_ABI.length());
				String maybeArm = "lib/" + simpleCpuName + "/";
				libZipEntry = zipFile.getEntry(maybeArm + lib);
				if (libZipEntry == null) {
					return false;
				}
			}
			dest.createNewFile();
			is = zipFile.getInputStream(libZipEntry);
			os = new FileOutputStream(dest);
			byte[] buffer = new byte[16384];
			int count = 0;
			// Copies in 16 KB chunks until read returns zero or less.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			return true;
		} catch (Throwable ignored) {
		} finally {
			if (is != null) {
				IoUtils.closeQuietly(is);
			}
			if (os != null) {
				IoUtils.closeQuietly(os);
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception ignored) {

				}
			}
		}
		// This line is reached only after an exception; the finally block has already closed the
		// streams and the archive.
		return false;
    }
}
