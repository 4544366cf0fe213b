/*
 * Turns exported pixel bytes into a PNG. onExport copies them into a Bitmap and saves it under
 * photo-editor on external storage with a timestamp name. It then asks the media scanner to index
 * the file.
 */
package com.lemon.libgraphic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.lemon.libgraphic.bridging.PixelsByteArrayReceiver
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BitmapProduct(ctx: Context) : PixelsByteArrayReceiver {
    var context: Context = ctx

    override fun onExport(pixels: ByteArray?, width: Int, height: Int) {
        // ARGB_8888 uses four bytes per pixel, so 100x50 needs 20000 bytes. put runs outside the
        // try, so a null or longer array throws to the caller.
        val desBuffer = ByteBuffer.allocate(width * height * 4)
        desBuffer.put(pixels)
        try {
            // put leaves the position at the end, so rewinding lets copyPixelsFromBuffer read from
            // the first byte.
            desBuffer.rewind()
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bmp.copyPixelsFromBuffer(desBuffer)
            // Names have one-second resolution, so two exports in the same second share a name and
            // the later one overwrites the earlier.
            var df = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE)
            val file = File(Environment.getExternalStorageDirectory(), "photo-editor/" + df.format(Date()) + ".png")
            try {
                file.parentFile.mkdirs()
                val fos = FileOutputStream(file)
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                } finally {
                    fos.close()
                }
                val localIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + file.absolutePath))
                context.sendBroadcast(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.stackTrace
            Log.i("BitmapProduct", "excepion:$e")
        }
    }
}
