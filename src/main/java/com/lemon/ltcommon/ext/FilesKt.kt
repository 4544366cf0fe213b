/*
 * Extensions on path strings that create a File each time they are called and use it to delete,
 * size, create directories, copy with overwrite, or open raw or buffered streams. Nothing is
 * cached, so every call resolves the path again.
 */
package com.lemon.ltcommon.ext

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

fun String.deleteFile() {
    File(this).delete()
}

/**
 * Only the parent directories are created here. The file itself is not, so exists() stays false
 * until something writes to it.
 */
fun String.makeFile(): File {
    val file = File(this)
    file.parentFile?.mkdirs()
    return file
}

fun String.fileSize() = File(this).length()

fun String.makeDir(): File {
    val dir = File(this)
    dir.mkdirs()
    return dir
}

fun String.copyTo(dst: String) {
    // makeFile creates the destination's parent directories first, and overwrite = true replaces
    // any existing target.
    File(this).copyTo(dst.makeFile(), overwrite = true)
}

fun String.copyTo(dst: File) {
    File(this).copyTo(dst, overwrite = true)
}

fun String.outputStream(): OutputStream {
    val file = File(this)
    // Parent directories are not created here, so if the directory is missing, createNewFile
    // throws IOException.
    if (!file.exists()) {
        file.createNewFile()
    }
    return FileOutputStream(file)
}

fun String.outputBufferedStream(
        bufferSize: Int = 8 * 1024
): OutputStream {
    val file = File(this)
    if (!file.exists()) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }
    val bos = FileOutputStream(file)
    if (bos is BufferedOutputStream) {
        return bos
    } else {
        return BufferedOutputStream(bos, bufferSize)
    }
}

fun String.inputStream(): InputStream {
    return FileInputStream(File(this))
}

fun String.inputBufferedStream(
        bufferSize: Int = 8 * 1024
): InputStream {
    val bis = FileInputStream(File(this))
    if (bis is BufferedInputStream) {
        return bis
    } else {
        return BufferedInputStream(bis, bufferSize)
    }
}

fun String.emptyAsNull(): String? {
    return if (this.isEmpty()) {
        null
    } else {
        this
    }
}
