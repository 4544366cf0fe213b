/*
 * Loads bitmaps from four kinds of source: encrypted cache entries, plain cache entries, files on
 * disk (including video thumbnails) and app assets. Every load method first asks the
 * AppContextHolder bitmap cache with the path or url, the data source and the options, and returns
 * a hit at once. Only the two cache-entry loaders store what they decode back into that cache. The
 * cache-entry loaders open the entry named by the MD5 of the url through CacheFactory. The file
 * and asset loaders decode bounds first to pick a sample size, decode for real, and may then
 * stretch the result up. Load methods log failures and return null rather than throw.
 */
package com.garreza.sweet.common.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.utils.Holders;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtil {
    static final String TAG = "LoadBitmapUtil";


    /**
     * Returns the cached bitmap if present; otherwise reads the whole cache entry into memory,
     * hands it to decodeSizedStream with the password, and caches a non-null result under the same
     * url and source.
     */
    public static Bitmap loadEncodedBitmap(DataSource type, String url, byte[] password) {

        Bitmap result = AppContextHolder.getInstance().loadBitmap(url, type, null);
        if (result != null) {
            Logger2.debug(TAG, "find bitmap from cache");
            return result;
        }

        Logger2.debug(TAG, "load Encode Interal file: "+ url);

        // openStream fills this holder with the entry's byte length, which decodeSizedStream needs
        // to size its buffer exactly.
        Holders.LongHolder fileSize = new Holders.LongHolder(0);
        InputStream inputStream = CacheFactory.openStream(type, IOUtil.md5(url), fileSize);

        if (null == inputStream) {
            Logger2.debug(TAG, "can't inputStream for url: " + url);
            return null;
        }

        try {
            // The length is narrowed to int because the whole entry is read into a single byte
            // array of that size.
            int length = (int) fileSize.value;
            Logger2.info(TAG, "file size: " + length);
            result = decodeSizedStream(inputStream, length, password);
        } catch (Exception e) {
            Logger2.error(TAG, "exception on load from file, " + e.getMessage());
            result = null;
        } finally {
            // Closed in finally so the stream is released whether the decode returned, returned
            // null or threw.
            IoUtils.closeQuietly(inputStream);
        }

        // Only successful decodes are cached, so a failed entry is retried from storage on the
        // next call.
        if (result != null) {
            AppContextHolder.getInstance().putBitmap(url, type, null, result);
        }

        return result;
    }


    /**
     * Reads exactly length bytes in a loop, because read may return fewer bytes than asked for.
     * The loop also stops when read returns -1 or 0. For example, with length 1000, reads of 600
     * then 400 succeed, while 600 then -1 logs "1000, 600" and returns null instead of decoding a
     * partial image.
     */
    public static Bitmap decodeSizedStream(InputStream inputStream, int length, byte[] password) throws IOException {
        Bitmap result;

        byte[] buf = new byte[length];
        int readCount = 0;
        int n;
        while (readCount < length && (n = inputStream.read(buf, readCount, length - readCount)) > 0) {
            readCount += n;
        }
        if (readCount != length) {
            Logger2.errorFormat(TAG, "origin file size: %d, read length: %d", length, readCount);
            return null;
        }

        // The bitmap is decoded from buf right after this call, so whatever this call produces
        // must be written into buf itself.
        ParseUtils.decrypt(buf, password);
        result = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        return result;
    }


    /**
     * Same cache lookup, entry lookup and cache store as loadEncodedBitmap, but the stream is
     * decoded directly, with no decryption and no need for a known length.
     */
    public static Bitmap loadUrlBitmap(DataSource type, String url) {

        Bitmap result = AppContextHolder.getInstance().loadBitmap(url, type, null);
        if (result != null) {
            Logger2.debug(TAG, "find bitmap from cache");
            return result;
        }


        Holders.LongHolder fileSize = new Holders.LongHolder(0);
        InputStream inputStream = CacheFactory.openStream(type, IOUtil.md5(url), fileSize);

        if (null == inputStream) {
            Logger2.debug(TAG, "can't inputStream for url: " + url);
            return null;
        }

        try {
            try {
                result = BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                // The first stream was partly consumed by the failed decode, so a fresh stream for
                // the same entry is opened for a single retry.
                InputStream retryStream = CacheFactory.openStream(type, IOUtil.md5(url), fileSize);
                if (retryStream != null) {
                    try {
                        result = BitmapFactory.decodeStream(retryStream);
                    } finally {
                        IoUtils.closeQuietly(retryStream);
                    }
                }
            }
        } catch (Error e) {
            Logger2.error(TAG, "load failed!" + e.getMessage());
        } catch (Exception e) {
            Logger2.error(TAG, "load failed!" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inputStream);
        }


        if (result != null) {
            AppContextHolder.getInstance().putBitmap(url, type, null, result);
        }

        return result;
    }


    /**
     * Always asks for scaling up to the requested size.
     */
    public static Bitmap loadFile(String path, LoadOptionsTypes.FileLoadOptions options) {
        return loadFileScaled(path, options, true);
    }

    /**
     * Checks the cache, then decodes the file. Without options it decodes at full size. With
     * options it samples down and, if scale is true, stretches a result that is smaller than the
     * requested size. The result is not stored in the cache here.
     */
    public static Bitmap loadFileScaled(String path, LoadOptionsTypes.FileLoadOptions options, boolean scale) {

        Bitmap result = AppContextHolder.getInstance().loadBitmap(path, null, options);

        if (result != null) {
            return result;
        }


        if (!new File(path).exists()) {
            Logger2.debug(TAG, "file not exists");
            return null;
        }

        try {
            if (null == options) {
                result = BitmapFactory.decodeFile(path);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are
                // filled in.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);

                // sample down by the shorter side when the source is larger than requested
                opts.inSampleSize = 1;
                // Example: a 4000x3000 source with a requested 1000x1000 is wider than tall, so
                // inSampleSize = round(3000 / 1000) = 3. A 1080x1920 portrait with a requested
                // 540x540 uses the width instead: round(1080 / 540) = 2.
                if (opts.outHeight > options.height || opts.outWidth > options.width) {
                    if (opts.outWidth > opts.outHeight) {
                        opts.inSampleSize = Math.round((float) opts.outHeight / options.height);
                    } else {
                        opts.inSampleSize = Math.round((float) opts.outWidth / options.width);
                    }
                }
                opts.inJustDecodeBounds = false;

                // After this real decode, outWidth and outHeight describe the decoded, sampled
                // bitmap, and the scale check below relies on that.
                result = BitmapFactory.decodeFile(path, opts);


                if (scale) {
                    // Stretches to exactly width x height, ignoring aspect ratio. For example, a
                    // decoded 500x400 with a requested 600x300 is too narrow, so it becomes
                    // 600x300.
                    if (opts.outHeight < options.height || opts.outWidth < options.width) {
                        Bitmap tmp = Bitmap.createScaledBitmap(result, options.width, options.height, true);
                        // createScaledBitmap can hand back the same object when no change is
                        // needed, and recycling it then would destroy the returned bitmap.
                        if (tmp != result) {
                            result.recycle();
                            result = tmp;
                        }
                    }
                }


            }
        } catch (Exception e) {
            Logger2.error(TAG, "exception on load from file, " + e.getMessage());
            result = null;
        }

        return result;

    }


    /**
     * Asset counterpart of loadFileScaled. It uses the same sample-size rule but always stretches
     * a result smaller than the requested size. Any Throwable, including out-of-memory errors, is
     * logged and leaves whatever result was reached.
     */
    public static Bitmap loadAsset(String path, LoadOptionsTypes.AssetLoadOptions options) {
        Bitmap result = AppContextHolder.getInstance().loadBitmap(path, null, options);

        if (result != null) {
            Logger2.debug(TAG, "find bitmap from cache");
            return result;
        }

        AssetManager assetManager = AppContextHolder.getInstance().getContext().getAssets();
        try {

            if (null == options) {
                result = decodeAsset(assetManager, path, null);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // Bounds-only decode. decodeAsset opens a new stream for each call, so this pass
                // and the real decode each read the asset from the start.
                decodeAsset(assetManager, path, opts);

                opts.inSampleSize = 1;
                if (opts.outHeight > options.height || opts.outWidth > options.width) {
                    if (opts.outWidth > opts.outHeight) {
                        opts.inSampleSize = Math.round((float) opts.outHeight / options.height);
                    } else {
                        opts.inSampleSize = Math.round((float) opts.outWidth / options.width);
                    }
                }
                opts.inJustDecodeBounds = false;


                result = decodeAsset(assetManager, path, opts);

                if (opts.outHeight < options.height || opts.outWidth < options.width) {
                    result = Bitmap.createScaledBitmap(result, options.width, options.height, true);
                }
            }


        } catch (Throwable e) {
            Logger2.error(TAG, "load assert failed, " + e.getMessage());
        }

        return result;
    }


    /**
     * Opens the asset afresh and always closes it, because a stream consumed by one decode cannot
     * be decoded again.
     */
    private static Bitmap decodeAsset(AssetManager assetManager, String path, BitmapFactory.Options opts) throws IOException {
        InputStream in = assetManager.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }


    /**
     * Checks the cache and the file's existence, then asks ThumbnailUtils for a frame. If options
     * are given, a frame smaller than width x height is stretched to that size. The result is not
     * stored in the cache.
     */
    public static Bitmap loadVideoThumbnail(String path, LoadOptionsTypes.FileLoadOptions options) {

        Bitmap result = AppContextHolder.getInstance().loadBitmap(path, null, options);
        if (result != null) {
            return result;
        }


        if (!new File(path).exists()) {
            Logger2.debug(TAG, "file not exists");
            return null;
        }

        try {

            int kind = MediaStore.Video.Thumbnails.FULL_SCREEN_KIND;
            // Only VideoLoadOptions carries a kind. Its default of -1, or any value of 0 or below,
            // falls back to FULL_SCREEN_KIND.
            if (options instanceof LoadOptionsTypes.VideoLoadOptions) {
                kind = ((LoadOptionsTypes.VideoLoadOptions) options).kind;
                if (kind <= 0) {
                    kind = MediaStore.Video.Thumbnails.FULL_SCREEN_KIND;
                }
            }

            result = ThumbnailUtils.createVideoThumbnail(path, kind);

            // If createVideoThumbnail returns null while options are set, the size check throws,
            // and the catch below turns that into a null result.
            if (options != null) {
                if (result.getHeight() < options.height || result.getWidth() < options.width) {
                    Bitmap tmp = Bitmap.createScaledBitmap(result, options.width, options.height, true);
                    if (tmp != result) {
                        result.recycle();
                        result = tmp;
                    }
                }
            }

        } catch (Exception e) {
            Logger2.error(TAG, "exception on load from file, " + e.getMessage());
            result = null;
        }

        return result;
    }
}
