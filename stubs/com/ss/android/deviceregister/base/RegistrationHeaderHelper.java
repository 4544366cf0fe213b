// Stand-in for the device-registration SDK's RegistrationHeaderHelper (outside SDK, not served): the header fields
// (app id, channel, versions, the old device id, the app context) sent with a registration
// request, kept as set; getSigHash is the MD5 of the app's signing certificate.
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.core.RegisterServiceController;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class RegistrationHeaderHelper {
    private static volatile RegisterServiceController sController;
    private static volatile AppContext sAppContext;
    private static volatile String sOldDeviceId = "";
    private static volatile int sAppId;
    private static volatile String sChannel = "";
    private static volatile String sSdkVersion = "";
    private static volatile String sCustomVersion = "";
    private static volatile boolean sForbidPhoneDetail;

    public static void setRegisterController(RegisterServiceController controller) {
        sController = controller;
    }

    public static void setOldDeviceId(String oldDeviceId) {
        sOldDeviceId = oldDeviceId == null ? "" : oldDeviceId;
    }

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
    }

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static void setChannel(String channel) {
        sChannel = channel == null ? "" : channel;
    }

    public static String getChannel() {
        if ((sChannel == null || sChannel.isEmpty()) && sAppContext != null) {
            return sAppContext.getChannel();
        }
        return sChannel;
    }

    public static void setSDKVersion(String sdkVersion) {
        sSdkVersion = sdkVersion == null ? "" : sdkVersion;
    }

    public static void setCustomVersion(String customVersion) {
        sCustomVersion = customVersion == null ? "" : customVersion;
    }

    public static void setForbidReportPhoneDetailInfo(boolean forbid) {
        sForbidPhoneDetail = forbid;
    }

    /** The header of a registration request, from the fields set above. */
    public static JSONObject buildHeader() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("aid", sAppContext != null && sAppId == 0 ? sAppContext.getAid() : sAppId);
        header.put("channel", getChannel());
        header.put("sdk_version", sSdkVersion);
        header.put("custom_version", sCustomVersion);
        if (!sOldDeviceId.isEmpty()) {
            header.put("old_did", sOldDeviceId);
        }
        if (sAppContext != null) {
            header.put("app_version", sAppContext.getVersion());
            header.put("version_code", sAppContext.getVersionCode());
        }
        if (!sForbidPhoneDetail) {
            header.put("device_model", android.os.Build.MODEL);
            header.put("os_version", android.os.Build.VERSION.RELEASE);
        }
        return header;
    }

    public static String getSigHash(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
