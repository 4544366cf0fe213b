// Stand-in for the push SDK's MessageConstants (outside SDK, not served): holds the host's
// IMessageDepend for the push client.
package com.ss.android.pushmanager;

public class MessageConstants {
    private static volatile IMessageDepend sMessageDepend;

    public static void setIMessageDepend(IMessageDepend depend) {
        sMessageDepend = depend;
    }

    public static IMessageDepend getIMessageDepend() {
        return sMessageDepend;
    }
}
