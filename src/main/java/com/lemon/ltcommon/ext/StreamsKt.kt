/*
 * Copies one stream into another chunk by chunk, reports the running byte total to block, and
 * returns that total.
 */
package com.lemon.ltcommon.ext

import java.io.InputStream
import java.io.OutputStream

inline fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE, block: (Long) -> Unit): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        // For example, 20000 bytes read in full 8192-byte chunks report 8192, 16384 and 20000.
        block(bytesCopied)
    }
    return bytesCopied
}
