// Stand-in for the VE SDK's VEListener (outside SDK, not served): the SDK's listener interfaces.
package com.ss.android.vesdk;

public class VEListener {
    public interface VECallListener {
        void onDone(int result);
    }

    public interface VEConcatListener {
        void onDone(int result, String videoPath, String audioPath);
    }

    public interface VERecorderStateListener {
        void onNativeInit(int ret, String msg);

        void onHardEncoderInit(boolean success);
    }

    public interface VERecorderStateExtListener extends VERecorderStateListener {
        void onInfo(int infoType, int ext, String msg);

        void onError(int ret, String msg);
    }

    public interface VECameraStateListener {
        void cameraOpenSuccess();

        void cameraOpenFailed(int cameraType);
    }

    public interface VECameraStateExtListener extends VECameraStateListener {
        void onError(int ret, String msg);

        void onInfo(int infoType, int ext, String msg);
    }

    public interface VEAudioRecorderStateListener {
        void audioRecorderOpenFailed(int ret, String msg);

        void onAudioRecordError();

        void onStartRecord(int type, int sampleRate, int channelCount);

        void onPCMDataAvailable(byte[] data, int size);

        void onStopRecord(boolean success);
    }

    public interface VEAudioRecordStateCallback {
        void onState(int state);
    }

    public interface VERecorderPreviewListener {
        void onPreviewResult(int ret, String msg);
    }

    public interface VEEditorCompileListener {
        void onCompileDone();

        void onCompileError(int error, int ext, float f, String msg);

        void onCompileProgress(float progress);
    }
}

