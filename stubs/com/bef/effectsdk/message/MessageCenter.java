// Stand-in for the effect SDK's MessageCenter (outside SDK, not served): the effect engine's message listener
// types; a_2 is the name the SDK build gives the listener the app registers.
package com.bef.effectsdk.message;

public class MessageCenter {
    public interface Listener {
        void onMessageReceived(int messageType, int arg1, int arg2, String arg3);
    }

    public interface a_2 extends Listener {
    }
}
