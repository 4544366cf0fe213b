/*
 * Appends records to one daily log file: a start marker, a message, the stack trace of a
 * throwable, a dump of the current logcat buffer and an end marker. configure must run first;
 * until then every write is dropped. Each write runs on the caller's thread under one lock. Before
 * writing, prepareLogFile deletes other files with the same postfix and halves the file once it
 * passes 2 MiB.
 */
package com.lm.components.log

import android.text.TextUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object FileLogger {
    private var file: String? = null
    private var postfix: String? = null
    private var startMarker = "...............................FuMsg start...................................\n\n\n"
    private var msgLabel =
        "Msg:"
    private var stackLabel =
        "StackTrace:"
    private var endMarker =
        "\n\n\n...............................FuMsg end........................................\n\n\n"

    /**
     * must invoke this method before you invoke {@link #writeLog(String, Throwable)}
     * @param logDir directory which stores log files
     * @param perfix log file prefix
     * @param postfix log file postfix,such as ".log" ,in which case the log files'names are "<perfix>_yyyyMMdd.log"
     */
    fun configure(logDir:String,perfix:String,postfix:String){
        // The date is taken when configure runs, so writes keep going to that day's file until
        // configure is called again.
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        this.postfix = postfix
        this.file = "$logDir" + "/" + perfix + "_" + date +postfix
    }

    /**
     * @param msg log message
     */
    @JvmStatic
    @JvmOverloads
    fun writeLog(msg: String = "", e: Throwable? = Throwable()) {
        // A null throwable is replaced by one made here, so the written trace shows the call path
        // into writeLog rather than an error.
        var e:Throwable?=e
        if (e == null) {
            e = Throwable()
        }
        val task: Runnable = LogWriteTask(msg, e)
        // run() is called directly, so the file and logcat I/O blocks the calling thread.
        task.run()
    }

    private fun assignFile(file: String?) {
        FileLogger.file = file
    }
    /**
     * Serialises LogWriteTask runs so that records from concurrent writers don't interleave with
     * each other or with trimming.
     */
    private val lock: Any = Any()

    fun getFile():String?{
        return file
    }

    /**
     * gather crash's info
     */
    fun getInfo(): String {
        // Returns the logcat dump as text; on failure it returns the lines read so far, possibly
        // none.
        var bufferedReader: BufferedReader? = null
        var process: Process? = null
        val sb = StringBuilder()
        try {
            process = Runtime.getRuntime().exec("logcat -v threadtime -d")
            bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            var line = bufferedReader.readLine()
            while (line != null) {
                sb.append(line).append("\n")
                line = bufferedReader.readLine()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        safeClose(bufferedReader)
        closeProcess(process)
        return sb.toString()
    }

    class LogWriteTask(private val msg: String, private val error: Throwable) : Runnable {
        override fun run() {
            synchronized(lock) {
                // This is false only when no path is configured; the record is then dropped
                // silently.
                val prepared: Boolean = prepareLogFile()
                if (!prepared) {
                    return
                }
                var bufferedReader: BufferedReader? = null
                var process: Process? = null
                var bufferedWriter: BufferedWriter? = null
                try {
                    // Append mode puts each record after the earlier ones in the same file.
                    bufferedWriter = BufferedWriter(FileWriter(getFile(), true))
                    bufferedWriter.write(startMarker)
                    bufferedWriter.write(msgLabel + msg)
                    bufferedWriter.newLine()
                    bufferedWriter.write(stackLabel + formatStackTrace(error))
                    bufferedWriter.write("\n\n")
                    // The -d flag makes logcat print its current buffer and exit, so the read loop
                    // ends instead of blocking.
                    process = Runtime.getRuntime().exec("logcat -v threadtime -d")
                    bufferedReader =  BufferedReader(InputStreamReader(process.inputStream))
                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        bufferedWriter.write(line)
                        bufferedWriter.newLine()
                        line = bufferedReader.readLine()
                    }
                    bufferedWriter.write(endMarker)
                    bufferedWriter.flush()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                safeClose(bufferedReader)
                safeClose(bufferedWriter)
                closeProcess(process)
            }
        }
    }

    private fun prepareLogFile(): Boolean {
        if (TextUtils.isEmpty(getFile())) {
            return false
        }
        val current = File(getFile())
        if (!current.parentFile.exists()) {
            current.parentFile.mkdirs()
        }
        // other files with the same postfix are old logs
        val oldFiles: Array<String>? = current.parentFile.list(
            FilenameFilter { _, name ->
                name.endsWith(postfix!!) && !name.equals(current.name)
            }
        )
        // Every other file ending in the postfix is deleted, so with daily names only the current
        // day's file survives; a file that can't be deleted now is scheduled for deletion at JVM
        // exit.
        if (oldFiles != null) {
            for (name in oldFiles) {
                val file = File(current.parent, name)
                if (file.exists()) {
                    val successss: Boolean = file.delete()
                    if (!successss) {
                        file.deleteOnExit()
                    }
                }
            }
        }
        var tmp: ByteArray? = null
        // Above 2 MiB (2,097,152 bytes) the file keeps its newer half: for 3,000,000 bytes the
        // first 1,500,000 are skipped and the last 1,500,000 are written back.
        if (current.exists() && current.length() > 1024 * 1024 * 2) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(current)
                fis.skip((current.length() / 2))
                tmp = ByteArray((current.length() / 2).toInt())
                fis.read(tmp)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            safeClose(fis)
            var fos: FileOutputStream? = null
            try {
                // Opening without append truncates the file before the kept half is written.
                fos = FileOutputStream(current)
                if (tmp != null) {
                    fos.write(tmp, 0, tmp.size)
                }
                fos.flush()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            safeClose(fos)
        }

        return true
    }

    private fun safeClose(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * All three process streams are closed before destroy so that their descriptors are released.
     */
    private fun closeProcess(process: Process?) {
        if (process == null) {
            return
        }
        safeClose(process.errorStream)
        safeClose(process.outputStream)
        safeClose(process.inputStream)
        try {
            process.destroy()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Prints e's full trace, then each cause's full trace again, so a chain with two causes yields
     * three separate blocks, and the first block already lists both causes in its Caused by
     * sections.
     */
    private fun formatStackTrace(e: Throwable): String {
        val mWriter = StringWriter()
        val mPrintWriter = PrintWriter(mWriter)
        e.printStackTrace(mPrintWriter)
        var throwable: Throwable? = e.cause
        while (throwable != null) {
            throwable.printStackTrace(mPrintWriter)
            throwable = throwable.cause
        }
        mPrintWriter.close()
        return mWriter.toString()
    }
}
