package com.garreza.plus.transfer;

import com.garreza.sweet.common.http.TtUploadAuthScene;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.FileManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the user-experience files (each a zip of param.json and the two pictures) to the upload
 * host that the upload-auth answer names, with its auth and user key. It runs on the caller's
 * thread (the network pool); each file is removed once it has been tried.
 */
public class UploadSender {

    private static final String TAG = "UploadSender";
    private static final OkHttpClient client = new OkHttpClient();

    public static void send(String[] paths, TtUploadAuthScene.UploadAuthInfo auth) {
        String domain = auth.getFileUploadDomain();
        // The answer names a domain; a scheme given with it is kept.
        String host = domain.contains("://") ? domain : "https://" + domain;
        for (String path : paths) {
            File file = new File(path);
            Request request = new Request.Builder()
                    .url(host + "/" + file.getName())
                    .header("Authorization", auth.getUploadAuth())
                    .header("X-User-Key", auth.getUserKey())
                    .post(RequestBody.create(MediaType.parse("application/zip"), file))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                Logger2.i(TAG, "send " + path + " : " + response.code());
            } catch (Exception e) {
                Logger2.i(TAG, "send failed: " + path, e);
            } finally {
                FileManager.deleteFile(path);
            }
        }
    }
}
