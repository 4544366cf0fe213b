// Stand-in for the Toutiao share SDK's object factory (outside SDK, not served).
package com.bytedance.wttsharesdk.factory;

import android.net.Uri;

import com.bytedance.wttsharesdk.d_2;

import java.util.ArrayList;

public class ToutiaoShareObjectFactory {

    public static d_2 newRepostObject(String text, ArrayList<Uri> images) {
        return new d_2(text, images);
    }
}
