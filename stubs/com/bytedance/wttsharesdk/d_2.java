// Stand-in for the Toutiao share SDK's repost object (outside SDK, not served; ProGuard name
// d_2): the text and the image URIs of one share.
package com.bytedance.wttsharesdk;

import android.net.Uri;

import java.util.ArrayList;

public class d_2 {
    public final String text;
    public final ArrayList<Uri> images;

    public d_2(String text, ArrayList<Uri> images) {
        this.text = text;
        this.images = images;
    }
}
