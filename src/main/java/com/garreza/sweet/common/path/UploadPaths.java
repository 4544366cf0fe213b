package com.garreza.sweet.common.path;

/**
 * Names the file prefix under which the upload server hands out a file name and token
 * (FileTokenScene's "filepre"): the scene followed by the file's extension, e.g.
 * "userexpirence.zip".
 */
public class UploadPaths {

    public static String buildPath(String scene, String fileExt) {
        return scene + "." + fileExt;
    }
}
