/*
 * Builds the filesystem paths where effect resources live and moves downloaded directories into
 * place. getBaseDir picks the root: a shared beauty directory when the "beauty_pref_effect_test"
 * preference is "true", otherwise the app's private files directory. getVeDir adds a subdirectory
 * for the request type, and the path builders add the resource id. moveFile replaces a destination
 * directory by renaming the source onto it.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.IntDef;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.lm.components.utils.PrefUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Helper for requester
 */

public class RequesterHelper {

    public static final int TYPE_EFFECT = 0;
    public static final int TYPE_UPDATE_EFFECT = 1;

    /**
     * SOURCE retention means only lint checks callers; at runtime getVeDir still throws
     * IllegalArgumentException for any value other than 0 or 1.
     */
    @IntDef({TYPE_EFFECT, TYPE_UPDATE_EFFECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface REQUEST_TYPE {
    }

    private static final String UNSUPPORTED_TYPE_MESSAGE = "request type not support!";

    private static final String EFFECT_DIR_NAME = "effect";
    private static final String UPDATE_EFFECT_DIR_NAME = "update_effect";
    private static final String EFFECT_VE_DIR_NAME = "effect_ve";
    private static final String UPDATE_EFFECT_VE_DIR_NAME = "update_effect_ve";

    public static String getVeDir(@REQUEST_TYPE int requestType) {
        switch (requestType) {
            case TYPE_EFFECT:
                // getBaseDir already ends with a separator, so none is added here.
                return getBaseDir() + EFFECT_VE_DIR_NAME;
            case TYPE_UPDATE_EFFECT:
                return getBaseDir() + UPDATE_EFFECT_VE_DIR_NAME;
            default:
                throw new IllegalArgumentException(UNSUPPORTED_TYPE_MESSAGE);
        }
    }

    /**
     * VE 最终接收的文件路径
     *
     * @param requestType EffectRequester/UpdateEffectRequester
     * @param resourceId  resourceId
     * @return VE 最终接收的文件路径
     */
    public static String buildResourcePath(@REQUEST_TYPE int requestType, long resourceId) {
        String veDir = getVeDir(requestType);

        // For example, TYPE_EFFECT with id 42 gives "<base>effect_ve/42".
        return veDir + File.separator + resourceId;
    }

    public static boolean moveFile(String srcDir, String desDir) {
        File srcFile = new File(srcDir);
        if (!srcFile.exists()) {
            // A missing source returns false before the destination is touched.
            return false;
        }
        boolean desFileExists = IOUtil.fileExists(desDir);
        // Any existing destination is deleted first, and a failed delete returns false with the
        // source left as it was.
        if (desFileExists) {
            boolean result = IOUtil.deleteDirectory(desDir);
            if (!result) {
                return false;
            }
        }
        boolean result = srcFile.renameTo(new File(desDir));
        if (!result) {
            return false;
        }
        // The result of this cleanup is ignored, so true is returned once the rename has
        // succeeded.
        IOUtil.deleteDirectory(srcFile.getAbsolutePath());
        return true;
    }

    public static String getBaseDir() {
        // The preference is read on every call, so changing it changes later paths at once; any
        // value other than exactly "true", including null, selects private storage.
        boolean isTest = "true".equals(PrefUtils.getString(AppContextHolder.getInstance().getContext(), "beauty_pref_effect_test"));
        String baseDir;
        if (isTest) {
            baseDir = Constants.beautyDir + "/";
        } else {
            baseDir = AppContextHolder.getInstance().getContext().getFilesDir() + File.separator;
        }
        return baseDir;
    }

    /**
     * 工作路径
     *
     * @param requestType EffectRequester/UpdateEffectRequester
     * @param resource_id resourceId
     * @return 下载目录、解压目录的路径
     */
    public static String buildEffectFilePath(@REQUEST_TYPE int requestType, long resource_id) {
        String path = getVeDir(requestType) + File.separator + resource_id;

        return path;
    }

    /**
     * get old older path
     */
    public static String getDeprecatedOlderPath() {
        // Unlike getVeDir, this and getUpdateEffectPath ignore the test preference and always use
        // the private files directory.
        return AppContextHolder.getInstance().getContext().getFilesDir() + File.separator + EFFECT_DIR_NAME;
    }

    /**
     * get update effect path
     */
    public static String getUpdateEffectPath() {
        return AppContextHolder.getInstance().getContext().getFilesDir() + File.separator + UPDATE_EFFECT_DIR_NAME;
    }
}
