package com.garreza.plus.smartbeauty.facescore;

import android.content.Context;
import android.graphics.Point;

import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode;
import com.garreza.plus.smartbeauty.SmartBeautyGroup;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;

public class SmartBeautySourceImpl implements SmartBeautyController {

    private static final String TAG = "SmartBeautySourceImpl";
    private Context context;
    private StateListener listener;
    private EffectInfoListener callback;
    private BeautyEffectManager effectProvider;
    private FilterListProvider secondProvider;

    private EffectChangeListener effectListener = new EffectChangeListener() {
        @Override
        public void onEffectChanged(IEffectInfo info) {
            if (info.getDetailType() == 3 && info.getResourceId() == 81001L && info.getDownloadStatus() == 3) {
                callback.onEffectLoaded(info);
            } else if (info.getDetailType() == 5 && info.getResourceId() == 10026L && info.getDownloadStatus() == 3) {
                callback.onEffectLoaded(info);
            }
        }

        @Override
        public void onEffectTypeChanged(int type) {

        }

        @Override
        public void onDataRefreshed() {

        }
    };

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void bindCallback(EffectInfoListener callback) {
        this.callback = callback;
        this.effectProvider = DataProvider.getInstance().getBeautyEffects();
        this.effectProvider.addListener(effectListener);

        IEffectInfo effectInfo = effectProvider.getBeautyOne();
        if (null != effectInfo && null != effectInfo.getUnzipUrl()) {
            callback.onEffectLoaded(effectInfo);
        }

        this.secondProvider = DataProvider.getInstance().getFaceManager();
        this.secondProvider.addListener(effectListener);
        IEffectInfo second = secondProvider.getEffectInfoById(10026L);
        if (second != null && second.getUnzipUrl() != null) {
            callback.onEffectLoaded(second);
        }
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onForeground() {
        onPrepared();
    }

    @Override
    public void onBackground() {
    }

    protected void onSizeChanged(Point point) {
    }

    @Override
    public void saveResult(SmartBeautyResult result) {
        SmartBeautyResultCache.getInstance().openSmartBeauty(result);
    }

    @Override
    public void release() {
        SmartBeautyResultCache.getInstance().markRecognized();
        ((BeautyEffectManager) this.effectProvider).removeListener(effectListener);
        this.secondProvider.removeListener(effectListener);
    }

    protected void onPrepared() {
    }

    protected CameraScreenMode wideScreenMode() {
        return this.isHdDevice() ?
                CameraScreenMode.HD_WideScreen :
                CameraScreenMode.WideScreen;
    }

    protected CameraScreenMode fullScreenMode() {
        return this.isHdDevice() ?
                CameraScreenMode.HD_FullScreen :
                CameraScreenMode.FullScreen;
    }

    public void initCamera() {
        runnable.run();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    protected CameraScreenMode resolveScreenMode() {
        final int type = SmartBeautyManager.getInstance().getGroupType();

        return SmartBeautyGroup.isFourthGroupType(type) ?
                this.fullScreenMode() :
                this.wideScreenMode();
    }

    public boolean isHdDevice() {
        final SvrDeviceInfo info = SvrDeviceInfo.INSTANCE;
        return info.hdEnabled;
    }

    private boolean shouldEnableFeature(int value) {
        int frameOptimize = KeyValueStore.getInstance().getInt(20171, Integer.MAX_VALUE);
        if (frameOptimize == Integer.MAX_VALUE) {
            return value == 2;
        } else {
            frameOptimize = KeyValueStore.getInstance().getInt(20171, 0);
            return frameOptimize == 1;
        }
    }
}
