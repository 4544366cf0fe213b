// Stand-in for the beauty21 ad mediation SDK's NTBNListener (outside SDK, not served): the result of a native or banner ad put into a view.
package com.beauty21.a;

public interface NTBNListener {
    void onFinish(boolean success, String message);
}
