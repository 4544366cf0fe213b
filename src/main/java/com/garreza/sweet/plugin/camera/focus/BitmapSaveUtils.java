/*
 * Writes a Bitmap to a file. When the format is JPEG and the bitmap is ARGB_8888, it tries the SDK
 * JPEG encoder first. Otherwise it encodes through Bitmap.compress into memory and writes the
 * bytes with writeBytes. Both paths use quality 100.
 */
package com.garreza.sweet.plugin.camera.focus;

import android.graphics.Bitmap;
import android.util.Log;

import com.ss.android.vesdk.VEImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveUtils {
    private static final String TAG = "BitmapSaveUtils";
    
    public static boolean saveBitmapAsJpeg(Bitmap bmp, File file) {
        return saveBitmap(bmp, file, Bitmap.CompressFormat.JPEG);
    }
    
    public static boolean saveBitmap(Bitmap bmp, File file, Bitmap.CompressFormat format) {
        if(bmp == null || file == null) {
            Log.e(TAG, "bmp or file is null");
            return false;
        }
        
        long beginTime = System.currentTimeMillis();
        // Deleting first makes the existence check below reflect only this call. The delete result
        // is ignored, so a file that was never there is fine.
        file.delete();
        // only ARGB_8888 can be used in tjpeg encode
        if(Bitmap.CompressFormat.JPEG == format && Bitmap.Config.ARGB_8888 == bmp.getConfig()) {
            VEImageUtils.compressToJPEG(bmp,100,file.getAbsolutePath());
        }
        
        // Success here is judged only by a non-empty file at the path. Any earlier file was
        // deleted above, so only output from the fast path counts.
        if (file.exists() && file.length() != 0) {
            long cost = System.currentTimeMillis() - beginTime;
            Log.i(TAG, "save bitmap with tjpeg cost:" + cost);
            
            return true;
        }
        
        // The whole encoded image is held in memory before any byte reaches the file.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(format, 100, stream);
        
        writeBytes(stream.toByteArray(), file);
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "save bitmap with normal cost:" + (endTime - beginTime));
        
        return writeBytes(stream.toByteArray(), file);
    }
    
    /**
     * Creates or truncates the file. An IOException is logged and yields false, and the stream is
     * closed on both paths.
     */
    public static boolean writeBytes(byte[] data, File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream =  new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
            
            return true;
        } catch (IOException e) {
            Log.e("BitmapUtils", "save file error:" + file.getAbsolutePath(), e);
        } finally {
            closeQuietly(outputStream);
        }
        
        return false;
    }
    
    /**
     * Null counts as success. It returns false only when close throws an IOException, which is
     * swallowed.
     */
    public static boolean closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                return false;
            }
        }
        return true;
    }
}
