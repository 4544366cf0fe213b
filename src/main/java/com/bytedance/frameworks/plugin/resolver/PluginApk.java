/*
 * Reads an APK file's package name and version code through the package manager, and uses the
 * plugin's attributes to set its install priority. fromFile returns null for a null file, an
 * archive the package manager cannot parse, or a package with no plugin attribute. Otherwise the
 * result holds the file and a priority.
 */
package com.bytedance.frameworks.plugin.resolver;

import android.content.pm.PackageInfo;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.attribute.PluginAttribute;

import java.io.File;

class PluginApk {
    private static final int LOW = 1;
    private static final int NORMAL = 2;
    private static final int HIGH = 3;
    
    public String mPackageName;
    public int mVersionCode;
    public File apkFile;
    public int installPriority;

    public static PluginApk fromFile(File apkFile) {
        if (apkFile == null) {
            return null;
        }
        String apkFullPath = apkFile.getPath();
        // Flags of 0 ask only for the basic package fields, which are enough for the name and
        // version code.
        PackageInfo piInstalled = HostContext.getAppContext().getPackageManager().getPackageArchiveInfo(apkFullPath, 0);
        if (piInstalled != null) {
            PluginApk out = new PluginApk();
            out.mPackageName = piInstalled.packageName;
            out.mVersionCode = piInstalled.versionCode;
            out.apkFile = apkFile;

            // The lookup uses the package name read from inside the archive, not the file name.
            PluginAttribute attr = PluginManager.getInstance().getPluginAttribute(out.mPackageName);
            if (attr == null) {
                return null;
            }
            // Type 1 plugins and plugins flagged for upgrade are installed first
            out.installPriority = attr.mPluginType == 1 || attr.mNeedsUpgrade ? HIGH : LOW;
            return out;
        }

        return null;
    }

    @Override
    public String toString() {
        return "PluginApk{" +  
                "mPackageName='" + mPackageName + '\'' +  
                ", mVersionCode=" + mVersionCode +  
                ", mApkPath=" + apkFile + 
                ", installPriority=" + installPriority + 
                '}';
    }
}
