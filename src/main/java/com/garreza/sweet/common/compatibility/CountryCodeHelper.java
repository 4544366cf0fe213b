/*
 * Finds the device's country from the mobile network operator. getCountryCode takes the first
 * three characters of TelephonyManager.getNetworkOperator as the MCC and looks it up in
 * CountryCodes.MCC_TO_COUNTRY. The result goes into a static field, so the telephony service is
 * queried at most once per successful lookup. An empty string stands for unknown.
 */
package com.garreza.sweet.common.compatibility;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lm.components.utils.CountryCodes;
import com.lm.components.utils.ParseUtils;
import com.garreza.sweet.common.app.AppContextHolder;

public class CountryCodeHelper {
    public static final String COUNTRY_JP = "jp";
    public static final String COUNTRY_CN = "cn";
    public static final String COUNTRY_VN = "vn";
    public static final String COUNTRY_KR = "KR";
    public static final String COUNTRY_TH = "TH";

    private static String countryCodeCache;
    public static String getCountryCode() {
        if (countryCodeCache != null)
            return countryCodeCache;

        Context context = AppContextHolder.getInstance().getContext();
        TelephonyManager teleTelephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleTelephonyManager == null) {
            // The empty result is cached as well, so a missing telephony service is not asked
            // again on later calls.
            countryCodeCache = "";
            return countryCodeCache;
        }

        String networkOperator = teleTelephonyManager.getNetworkOperator();
        // Operator strings shorter than three characters cannot hold an MCC. For example "31026"
        // gives "310", while "31" gives an empty string.
        if (ParseUtils.isEmpty(networkOperator) || networkOperator.length() < 3) {
            countryCodeCache = "";
        } else {
            // the first three digits of the operator code are the MCC
            countryCodeCache = getCountryByOperator(networkOperator.substring(0, 3));
        }
        return countryCodeCache;
    }

    private static String getCountryByOperator(String mcc){
        // Linear scan in which each row holds the MCC at index 0 and the country at index 1. The
        // first matching row wins, and no match gives an empty string.
        for (String[] countryData: CountryCodes.MCC_TO_COUNTRY) {
            if (countryData[0].equals(mcc)) {
                return countryData[1];
            }
        }
        return "";
    }
}
