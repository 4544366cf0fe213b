/*
 * Sends scene requests without waiting for them and keeps a stored copy of each until the server
 * confirms it, resending stored copies later. sendScene saves a MessagePack-encoded SceneMessage
 * in failed-scene storage under type 2, then dispatches it. SceneSendCallback deletes the record
 * on success, or on failure marks it retryable and raises its try count. resendStoredScenes runs
 * on the DATABASE executor after resendFailedScenes or a network state event. It walks the type-2
 * records, drops those tried too often or unreadable, and redispatches the rest.
 */
package com.garreza.sweet.common.http;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.common.storage.FailedSceneInfo;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.ParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

/**
 * 消息发送Scene
 */
public class SceneSender extends EventListener {
    static final String TAG = "InaudiblySceneSender";

    /**
     * Runs the scan off the calling thread because the scan reads and writes storage.
     */
    public void resendFailedScenes() {
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                resendStoredScenes();
            }
        }, "resend_failed_scene", ExecutorType.DATABASE);
    }

    public void sendScene(String url, String type, Map<String, Object> params) {
        SceneMessage msg = new SceneMessage();
        msg.url = url;
        msg.type = type;

        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                Object v = params.get(key);
                // Null values are skipped rather than put into the JSON body. If put throws, the
                // keys copied so far are still sent.
                if (v == null) {
                    continue;
                }

                json.put(key, v);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "copy data failed: " + e.getMessage());
        }

        msg.bodyJson = json.toString();

        // Stays -1 if serializing or inserting fails. The request is still sent, but its callback
        // then leaves storage untouched.
        long storageId = -1;
        try {
            byte[] data = new MessagePack().write(msg);
            storageId = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .insert(2, data, 1);
        } catch (Exception e) {
            Logger2.error(TAG, "save scene failed, " + e.getMessage());
        }

        dispatchScene(msg.url, msg.type, json, storageId);
    }

    void dispatchScene(String url, String type, JSONObject data, final long storageId) {
        HttpScene scene = new HttpScene(url, data, null);
        NetworkManager.getInstance().request(scene, new SceneSendCallback(storageId, data));
    }

    static class SceneSendCallback implements HttpScene.HttpSceneListener {
        /**
         * -1 means the request has no stored record.
         */
        long recordId = -1;
        JSONObject requestData;

        public SceneSendCallback(long recordId, JSONObject requestData) {
            this.recordId = recordId;
            this.requestData = requestData;
        }

        @Override
        public void onSuccess2(HttpScene scene, JSONObject body) {
            if (-1 == recordId) {
                return;
            }

            JSONObject data = body.optJSONObject("data");
            String fuid = requestData == null ? null : requestData.optString("fuid");

            // chatvr is read only when the request carried a non-empty fuid and the response
            // contains a data object.
            if (data != null && !ParseUtils.isEmpty(fuid)) {
                String chatvr = data.optString("chatvr");
                ParseUtils.parseValue(chatvr);
            }

            // Success removes the stored copy, so it is never resent.
            AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .delete(recordId);
        }

        @Override
        public void onFailure2(HttpScene scene, JSONObject msg) {
            if (-1 == recordId) {
                return;
            }

            FailedSceneInfo info = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .query(recordId);
            // Status 0 makes the record eligible on the next resend scan, which skips status 1
            // records; each failure adds one to the try count.
            info.setStatus(0);
            info.setTryCount(info.getTryCount() + 1);

            AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .update(info, 24);
        }
    }

    void resendStoredScenes() {
        final List<Long> list = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                .getIdsByType(2);
        for (int i = 0; i < list.size(); ++i) {
            FailedSceneInfo info = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .query(list.get(i));
            // A record is deleted once its try count passes 3. For example, a record with tryCount
            // 4 is deleted, while one with 3 is sent again.
            if (info.getTryCount() > 3) {
                AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                        .delete(list.get(i));
                continue;
            }

            // Status 1 marks a record that was already dispatched and is awaiting its result, so
            // an overlapping scan does not send it twice.
            if (info.getStatus() == 1) {
                continue;
            }

            SceneMessage msg = null;
            JSONObject body = null;
            try {
                msg = new MessagePack().read(info.getData(), SceneMessage.class);
                body = new JSONObject(msg.bodyJson);
            } catch (Exception e) {
                Logger2.error(TAG, "deserialize failed, " + e.getMessage());
            }

            // Records that cannot be decoded are deleted rather than retried. If only the JSON
            // body fails to parse, msg is kept and body stays null.
            if (msg == null) {
                AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                        .delete(list.get(i));
                continue;
            }

            // The request is asynchronous, so the status is set to 1 before dispatch so that a
            // quick failure's reset to 0 is not overwritten.
            AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage()
                    .updateStatus(list.get(i), 1);

            // The record id becomes the callback's recordId, so the outcome updates or deletes
            // this same record.
            dispatchScene(msg.url, msg.type, body, list.get(i));
        }
    }

    @Override
    public boolean onEvent(SdkEvent event) {
        // Every event received is cast to NetworkStateChangeEvent, and any state other than 0
        // starts a resend scan.
        NetworkStateChangeEvent ncv = (NetworkStateChangeEvent)event;
        if (ncv.networkState != 0) {
            ThreadUtils.executeTaskWithType(new Runnable() {
                @Override
                public void run() {
                    resendStoredScenes();
                }
            }, "resend_failed_scene", ExecutorType.DATABASE);
        }

        return false;
    }

    @Message
    public static class SceneMessage {
        @Index(0)
        public String type;

        @Index(1)
        public String bodyJson;

        @Index(2)
        public String url;
    }
}
