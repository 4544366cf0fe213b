/*
 * Routes the app's HTTP calls through the shared TTNetServiceImpl instance, reached through a
 * process-wide singleton. init hands a NetworkEnvironment to the library-level NetworkManager and
 * marks this one ready, and request and send refuse to run before that. For scene requests, the
 * reply or error arrives in a TTNetService.ResultListener and is moved onto the environment's
 * executor. There it is parsed into a JSONObject and given to the HttpSceneListener as onSuccess2
 * or onFailure2. The WorkerThread methods block and return the library's z wrapper directly, and
 * the members after the alias comment forward to the ones above.
 */
package com.garreza.sweet.common.http.network;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.garreza.sweet.common.http.HttpScene;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.z;
import com.bytedance.ttnet.f.f;
import com.lm.components.network.ttnet.NetworkEnvironment;
import com.lm.components.network.ttnet.download.ResponseCallback;
import com.lm.components.network.ttnet.service.TTNetService;
import com.lm.components.network.ttnet.service.TTNetServiceImpl;

import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = "NetworkManager";
    /**
     * Volatile so that a true written by init on one thread is seen by checkInited on another
     * thread without locking.
     */
    private volatile boolean mInited = false;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes sure that happens once.
     */
    private static class SingletonHolder {
        private static NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run before request or send, or checkInited throws. The environment set here also
     * supplies the executor that every scene callback below is resubmitted to.
     */
    public void init(NetworkEnvironment environment) {
        com.lm.components.network.ttnet.NetworkManager.setEnvironment(environment);
        mInited = true;
    }

    public void request(@NonNull final HttpScene scene, final HttpScene.HttpSceneListener listener) {
        checkInited();
        doRequest(scene, listener);
    }

    private void doRequest(@NonNull final HttpScene scene, final HttpScene.HttpSceneListener listener) {

        TTNetServiceImpl.getSharedInstance().postJsonAsync(scene.getUrl(), scene.getRequestJson(), new TTNetService.ResultListener() {
            @Override
            public void onSuccess(@NotNull final String response) {
                // The result is resubmitted to the environment's executor, so parsing and the
                // listener run there and not on the thread that delivered the callback.
                com.lm.components.network.ttnet.NetworkManager.getEnvironment().getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Starts as an empty object so that, if parsing throws, onFailure2 still
                        // receives a non-null JSONObject.
                        JSONObject json = new JSONObject();
                        try {
                            // An empty or null body becomes an empty object and still counts as
                            // success. Text that is not a JSON object throws JSONException, and
                            // the code falls through to onFailure2 with the empty object.
                            json = (TextUtils.isEmpty(response) ? (new JSONObject()) : (new JSONObject(response)));
                            // currentThreadTimeMillis counts only this thread's CPU time, so the
                            // logged cost covers the listener's own work and not time spent
                            // waiting.
                            long parseStart = SystemClock.currentThreadTimeMillis();
                            listener.onSuccess2(scene, json);
                            long parseTime = SystemClock.currentThreadTimeMillis() - parseStart;
                            Logger2.debug(TAG, "parseCostTime = " + parseTime);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onFailure2(scene, json);
                        return;
                    }
                });
            }

            @Override
            public void onError(final Exception e, final String msg) {
                com.lm.components.network.ttnet.NetworkManager.getEnvironment().getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debugFormat(TAG, "onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                        Logger2.error(TAG, "request failure :" + e.getMessage());

                        JSONObject json = new JSONObject();
                        try {
                            // The error message is tried as a JSON body, and an empty message
                            // gives an empty object. A message that is not JSON falls through to
                            // the onFailure2 call after the catch, so the listener is told of the
                            // failure on either branch.
                            json = (TextUtils.isEmpty(msg) ? (new JSONObject()) : (new JSONObject(msg)));
                            long parseStart = SystemClock.currentThreadTimeMillis();
                            listener.onFailure2(scene, json);
                            long parseTime = SystemClock.currentThreadTimeMillis() - parseStart;
                            Logger2.debug(TAG, "parseCostTime = " + parseTime);
                            return;
                        } catch (JSONException e2) {
                            e.printStackTrace();
                        }
                        listener.onFailure2(scene, json);
                    }
                });
            }
        });
    }


    /**
     * Blocks the calling thread and skips the init check. It returns the wrapper even when the
     * response is unsuccessful, and the caller must inspect it.
     */
    @WorkerThread
    public z<String> postJson(String url, JSONObject json) {
        return TTNetServiceImpl.getSharedInstance().postJsonBody(url, json);
    }

    @WorkerThread
    public z<String> postWithHeaders(String url, JSONObject json, Map<String, String> headers) {
        return TTNetServiceImpl.getSharedInstance().postJson(url, json, headers);
    }

    /**
     * Returns the body only for a non-null, successful response; otherwise it returns an empty
     * string, so callers cannot tell a failed request from an empty body.
     */
    public String fetchString(String url) {
        z<String> response = TTNetServiceImpl.getSharedInstance().getText(url);
        return (response != null && response.isSuccessful()) ? response.OM() : "";
    }

    /**
     * Unlike request, this sends nothing itself and skips checkInited. It registers a listener
     * under the scene's URL with the shared service. When that listener fires, results are parsed
     * and dispatched by the same rules as doRequest, without timing the success path.
     */
    public void requestAsync(@NonNull final HttpScene scene, final HttpScene.HttpSceneListener listener) {
        TTNetServiceImpl.getSharedInstance().registerListener(scene.getUrl(), new TTNetService.ResultListener() {
            public void onSuccess(@NotNull final String response) {
                com.lm.components.network.ttnet.NetworkManager.getEnvironment().getExecutorService().submit(new Runnable() {
                    public void run() {
                        JSONObject json = new JSONObject();
                        try {
                            json = (TextUtils.isEmpty(response) ? (new JSONObject()) : (new JSONObject(response)));
                            listener.onSuccess2(scene, json);

                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onFailure2(scene, json);
                    }
                });
            }

            @Override
            public void onError(@NotNull final Exception e, @NotNull final String msg) {
                com.lm.components.network.ttnet.NetworkManager.getEnvironment().getExecutorService().submit(new Runnable() {
                    public void run() {
                        Logger2.debugFormat(TAG, "onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                        Logger2.error(TAG, "request failure :" + e.getMessage());
                        JSONObject json = new JSONObject();
                        try {
                            json = (TextUtils.isEmpty(msg) ? (new JSONObject()) : (new JSONObject(msg)));
                            long parseStart = SystemClock.currentThreadTimeMillis();
                            listener.onFailure2(scene, json);
                            long parseTime = SystemClock.currentThreadTimeMillis() - parseStart;
                            Logger2.debug(TAG, "parseCostTime = " + parseTime);
                            return;
                        } catch (JSONException e2) {
                            e.printStackTrace();
                        }
                        listener.onFailure2(scene, json);
                    }
                });
            }
        });
    }


    @WorkerThread
    public z<g> getWithHeaders(String url, Map<String, String> headers) {
        return TTNetServiceImpl.getSharedInstance().getResponse(url, headers);
    }

    public String execute(OkHttpClient client, String url) {
        return TTNetServiceImpl.getSharedInstance().getHeaderValue(client, url);
    }

    @Deprecated
    public OkHttpClient createOkHttpClient(List<Interceptor> byteAxrInterceptorList, List<Dispatcher> dispatcherList) {
        return TTNetServiceImpl.getSharedInstance().createClient(byteAxrInterceptorList, dispatcherList);
    }

    /**
     * enabled takes the f.d path and disabled takes the f.c path; nothing here records which
     * interceptors were toggled.
     */
    public void setInterceptorEnabled(a_2 interceptor, boolean enabled) {
        if (enabled) {
            f.d(interceptor);
        } else {
            f.c(interceptor);
        }
    }

    // The names some modules call the members above by.

    public void send(@NonNull final HttpScene scene, final HttpScene.HttpSceneListener listener) {
        // Goes through request, so it carries the same init check.
        request(scene, listener);
    }

    /**
     * Forwards to postWithHeaders, so it also blocks.
     */
    public z<String> post(String url, JSONObject json, Map<String, String> headers) {
        return postWithHeaders(url, json, headers);
    }

    public String excuteGetSync(String url) {
        return fetchString(url);
    }

    /**
     * Same toggle as setInterceptorEnabled; passing false takes its f.c path.
     */
    public void addInterceptor(a_2 interceptor, boolean enabled) {
        setInterceptorEnabled(interceptor, enabled);
    }

    /**
     * Registers a ResponseCallback for the URL through addCallback and does not touch the f
     * interceptor calls above.
     */
    public void registerInterceptor(String url, ResponseCallback callback) {
        TTNetServiceImpl.getSharedInstance().addCallback(url, callback);
    }

    /**
     * Fails fast with an unchecked exception while init has not yet set mInited.
     */
    private void checkInited() {
        if (!mInited)
            throw new RuntimeException("NetworkManager should be inited first");
    }


}
