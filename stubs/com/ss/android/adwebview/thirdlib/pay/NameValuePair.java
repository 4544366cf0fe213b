// Stand-in for the name/value pair the pay request signs (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.pay;

public class NameValuePair {
    private final String mName;
    private final String mValue;

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
