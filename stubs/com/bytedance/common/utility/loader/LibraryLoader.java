// Stand-in for the common utility SDK's LibraryLoader (outside SDK, not served): System.loadLibrary,
// false when the library is not there.
package com.bytedance.common.utility.loader;

import android.content.Context;

public class LibraryLoader {
    public static boolean loadLibrary(Context context, String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
