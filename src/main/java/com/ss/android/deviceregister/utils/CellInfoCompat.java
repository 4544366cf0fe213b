/*
 * Collects nearby cell tower data as a JSONArray holding one object per distinct cell. A static
 * initializer picks the implementation once: MImpl on API 23 and later, which reads getAllCellInfo
 * and handles GSM, LTE, WCDMA and CDMA entries, and BaseImpl otherwise, which reads
 * getNeighboringCellInfo. Both return null only for a null Context and an empty array when the
 * platform returns no list.
 */
package com.ss.android.deviceregister.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合处理GSM，CDMA，LTE，WCDMA等网络的基站信息
 *
 */
class CellInfoCompat {

    /**
     * Assigned only in the static block, so the SDK check happens once, when the class loads.
     */
    private static BaseImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IMPL = new MImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static JSONArray getCellInformation(Context context) {
        return IMPL.getCellInformation(context);
    }

    /**
     * 处理Android6.0之前的基站信息
     *
     */
    private static class BaseImpl {
        /**
         * Removes duplicates by integer cell id, so a later entry with an already seen cid is
         * dropped even if its other fields differ.
         */
        public JSONArray getCellInformation(Context context) {
            if (context == null) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            JSONArray cid = new JSONArray();
            List<NeighboringCellInfo> infoLists = tm.getNeighboringCellInfo();// 获取邻区基站信息
            List<Integer> cidTem = new ArrayList<>();
            if (infoLists != null) {
                for (int i = 0; i < infoLists.size(); i++) {
                    try {
                        NeighboringCellInfo info = infoLists.get(i);
                        // contains boxes getCid() and compares by value; for example, two entries
                        // with cid 1234 produce a single object.
                        if (!cidTem.contains(info.getCid())) {
                            JSONObject jsonOb = new JSONObject();
                            jsonOb.put("cellId", info.getCid());
                            jsonOb.put("lac", info.getLac());
                            jsonOb.put("rssi", info.getRssi());
                            jsonOb.put("psc", info.getPsc());
                            jsonOb.put("networktype", info.getNetworkType());
                            cidTem.add(info.getCid());
                            cid.put(jsonOb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return cid;
        }

    }


    /**
     * 处理Android6.0及之后的基站信息
     *
     */
    @TargetApi(23)
    private static class MImpl extends BaseImpl {

        @Override
        public JSONArray getCellInformation(Context context) {
            if (context == null) {
                return null;
            }
            TelephonyManager phoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            JSONArray cid = new JSONArray();
            // The call goes through the proxy so the access check runs before the platform call; a
            // null list leaves the array empty.
            List<CellInfo> info = CellInfoCompat$MImpl$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAllCellInfo( phoneManager );
            // Holds the CellIdentity objects already emitted; contains relies on each identity
            // class's equals, and one list serves all four technologies.
            List<Object> cidTem = new ArrayList<>(); //过滤重复CID 数据
            if (info != null) {
                for (int i = 0; i < info.size(); i++) {
                    try {
                        CellInfo cellInfo = info.get(i);
                        // Each technology writes its own key set: GSM and WCDMA use cid and lac,
                        // LTE uses ci as cellId plus tac, and CDMA has no cellId but nid, sid and
                        // bid. A CellInfo subclass that matches none of the four branches is
                        // skipped.
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm strengthInfo = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            CellIdentityGsm identityInfo = ((CellInfoGsm) cellInfo).getCellIdentity();
                            if (!cidTem.contains(identityInfo)) {
                                //过滤重复的CID
                                JSONObject jsonOb = new JSONObject();
                                jsonOb.put("cellId", identityInfo.getCid());
                                jsonOb.put("lac", identityInfo.getLac());
                                jsonOb.put("dbm", strengthInfo.getDbm());
                                jsonOb.put("mcc", identityInfo.getMcc());
                                jsonOb.put("mnc", identityInfo.getMnc());
                                cid.put(jsonOb);
                                cidTem.add(identityInfo);
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte strengthInfo = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            CellIdentityLte identityInfo = ((CellInfoLte) cellInfo).getCellIdentity();
                            if (!cidTem.contains(identityInfo)) {
                                //过滤重复的CID
                                JSONObject jsonOb = new JSONObject();
                                jsonOb.put("cellId", identityInfo.getCi());
                                // Only tac goes through the proxy in this branch, so the access
                                // check also runs before it is read.
                                jsonOb.put("tac", CellInfoCompat$MImpl$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getTac(identityInfo));
                                jsonOb.put("dbm", strengthInfo.getDbm());
                                jsonOb.put("mcc", identityInfo.getMcc());
                                jsonOb.put("mnc", identityInfo.getMnc());
                                cid.put(jsonOb);
                                cidTem.add(identityInfo);
                            }
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellSignalStrengthWcdma strengthInfo = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            CellIdentityWcdma identityInfo = ((CellInfoWcdma) cellInfo).getCellIdentity();
                            if (!cidTem.contains(identityInfo)) {
                                //过滤重复的CID
                                JSONObject jsonOb = new JSONObject();
                                jsonOb.put("cellId", identityInfo.getCid());
                                jsonOb.put("lac", identityInfo.getLac());
                                jsonOb.put("dbm", strengthInfo.getDbm());
                                // WCDMA is the only branch here that also records the primary
                                // scrambling code.
                                jsonOb.put("psc", identityInfo.getPsc());
                                jsonOb.put("mcc", identityInfo.getMcc());
                                jsonOb.put("mnc", identityInfo.getMnc());
                                cid.put(jsonOb);
                                cidTem.add(identityInfo);
                            }
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma strengthInfo = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            CellIdentityCdma identityInfo = ((CellInfoCdma) cellInfo).getCellIdentity();
                            if (!cidTem.contains(identityInfo)) {
                                //过滤重复的CID
                                JSONObject jsonOb = new JSONObject();
                                // CDMA objects carry no mcc or mnc; the network, system and base
                                // station ids identify the cell instead.
                                jsonOb.put("nid", identityInfo.getNetworkId());
                                jsonOb.put("sid", identityInfo.getSystemId());
                                jsonOb.put("bid", identityInfo.getBasestationId());
                                jsonOb.put("dbm", strengthInfo.getDbm());
                                cid.put(jsonOb);
                                cidTem.add(identityInfo);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            return cid;
        }
    }
}
