/*
 * Offers a static permission-request entry point that takes permission names and upload auth info,
 * and returns without acting on them.
 */
package com.garreza.plus.permission;

import com.garreza.sweet.common.http.TtUploadAuthScene;

public class PermissionHelper {

    public static void requestPermissions(String[] permissions, TtUploadAuthScene.UploadAuthInfo uploadAuthInfo) {
    }

}
