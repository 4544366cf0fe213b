/*
 * Option objects for the bitmap loaders. Each one turns its settings into a cache key: for
 * example, width 200 and height 100 give "200x100", the unset default gives "-1x-1", and a video
 * kind of 1 adds "k1" to give "200x100k1". ByteLoadOptions returns the same key for every
 * instance, whatever its data.
 */
package com.garreza.sweet.common.bitmap;

public class LoadOptionsTypes {

    public static abstract class LoadOptionsBase {
        public abstract String toCacheKey();
    }


    public static class FileLoadOptions extends LoadOptionsBase {
        public int width = -1;
        public int height = -1;

        @Override
        public String toCacheKey() {
            return width + "x" + height;
        }

    }

    public static class VideoLoadOptions extends FileLoadOptions {
        public int kind = -1;

        @Override
        public String toCacheKey() {
            return super.toCacheKey() + "k" + kind;
        }
    }

    public static class AssetLoadOptions extends LoadOptionsBase {
        public int width = -1;
        public int height = -1;

        @Override
        public String toCacheKey() {
            return width + "x" + height;
        }
    }

    public static class ByteLoadOptions extends LoadOptionsBase {
        public byte[] data = null;

        @Override
        public String toCacheKey() {
            return "";
        }
    }

}
