// Stand-in for the TTNet client's depend interface (outside SDK, not served): what the app tells
// the client about itself.
package com.bytedance.ttnet;

import android.content.Context;

public interface ITTNetDepend {
    Context getContext();
}
