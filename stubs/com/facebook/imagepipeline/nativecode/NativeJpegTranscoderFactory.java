// Stand-in for Fresco's native JPEG transcoder (the native-imagetranscoder module and its library,
// not to be had here), which Fresco's NativeImageTranscoderFactory looks up by this name; without
// it every resized request stops in the pipeline. As the native one, it takes JPEG only (other
// formats go to Fresco's own Java transcoder); a JPEG is resized and rotated by Fresco's Java
// transcoder, i.e. through the platform's Bitmap decoding and encoding.
package com.facebook.imagepipeline.nativecode;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

public class NativeJpegTranscoderFactory implements ImageTranscoderFactory {
    private final int maxBitmapSize;

    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
        this.maxBitmapSize = maxBitmapSize;
    }

    @Override
    public ImageTranscoder createImageTranscoder(ImageFormat format, boolean isResizingEnabled) {
        if (format != DefaultImageFormats.JPEG) {
            return null;
        }
        return new SimpleImageTranscoderFactory(maxBitmapSize).createImageTranscoder(format, isResizingEnabled);
    }
}
