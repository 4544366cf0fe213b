// Stand-in for the beauty21 ad mediation SDK's RequestListener (outside SDK, not served): the end of init and the screens the SDK sees.
package com.beauty21.a;

public interface RequestListener {
    void onFinish(int status, String message);

    void onScreenCreated(Object context);

    void onScreenStart(Object context);

    void onUpdate(boolean updated);
}
