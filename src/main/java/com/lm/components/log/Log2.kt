/*
 * Fans every log call out to a list of LogListener sinks. The list starts with a logcat listener,
 * which is replaced once the first custom listener is added. Level and enabled settings are stored
 * here only to be pushed to listeners through onConfigChanged. The print methods forward every
 * message whatever its level, so any filtering is left to the listeners.
 */
package com.lm.components.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.jvm.JvmStatic

object Log2 {
    const val LEVEL_VERBOSE = 0
    const val LEVEL_DEBUG = 1
    const val LEVEL_INFO = 2
    const val LEVEL_WARNING = 3
    const val LEVEL_ERROR = 4

    private const val TAG = "Log"
    private val consoleListener = LogcatListener()
    /**
     * CopyOnWriteArrayList lets listeners be added while a print loop iterates, since each loop
     * walks a snapshot.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<LogListener>()
    private var logLevel = LEVEL_INFO
    private var enabled = true

    init{
        listeners.add(consoleListener)
    }
    @JvmStatic
    fun setLogLevel(level : Int){
        // Every listener gets both values on each change, so a listener added later hears nothing
        // until the next setLogLevel or setEnabled call.
        this.logLevel = level
        listeners.forEach {
            it.onConfigChanged(enabled,this.logLevel)
        }
    }
    @JvmStatic
    fun addListener(listener : LogListener?){
        if(listener != null) {
            // Removing consoleListener means logcat output stops after the first custom listener
            // unless that listener writes there itself; later calls remove nothing and just
            // append.
            listeners.remove(consoleListener)
            listeners.add(listener)
        }
    }
    @JvmStatic
    fun setEnabled(enabled : Boolean){
        this.enabled = enabled
        listeners.forEach {
            it.onConfigChanged(this.enabled,logLevel)
        }
    }
    @JvmStatic
    fun uninitListeners(){
        for(listener in listeners){
            listener.uninit()
        }
    }
    @JvmStatic
    fun setFileEnabled(enabled : Boolean){
        for(listener in listeners){
            listener.setFileEnabled(enabled)
        }
    }

    @JvmStatic
    fun verbose(tag : String,text : String){
        listeners.forEach {
            it.print(LEVEL_VERBOSE,tag,text)
        }
    }
    @JvmStatic
    fun debug(tag : String,text : String){
        listeners.forEach {
            it.print(LEVEL_DEBUG,tag,text)
        }
    }
    @JvmStatic
    fun info(tag : String,text : String){
        listeners.forEach {
            it.print(LEVEL_INFO,tag,text)
        }
    }
    @JvmStatic
    fun warning(tag : String,text : String){
        listeners.forEach {
            it.print(LEVEL_WARNING,tag,text)
        }
    }
    @JvmStatic
    fun error(tag : String,text : String){
        listeners.forEach {
            it.print(LEVEL_ERROR,tag,text)
        }
    }
    @JvmStatic
    fun errorWithThrowable(tag : String, text : String, ex : Throwable){
        // The trace text is the top trace followed by each cause's full trace; it is appended to
        // text after a newline and sent at LEVEL_ERROR.
        val mWriter = StringWriter()
        val mPrintWriter = PrintWriter(mWriter)
        ex.printStackTrace(mPrintWriter)
        var throwable : Throwable? = ex.cause
        while (throwable != null){
            throwable.printStackTrace(mPrintWriter)
            throwable = throwable.cause
        }

        mPrintWriter.close()
        val value =  mWriter.toString()
        error(tag,text+"\n"+value)
    }
    @JvmStatic
    fun logThrowable(tag : String,ex : Throwable){
        val mWriter = StringWriter()
        val mPrintWriter = PrintWriter(mWriter)
        ex.printStackTrace(mPrintWriter)
        var throwable : Throwable? = ex.cause
        while (throwable != null){
            throwable.printStackTrace(mPrintWriter)
            throwable = throwable.cause
        }

        mPrintWriter.close()
        val value =  mWriter.toString()
        error(tag,value)
    }
    @JvmStatic
    fun verboseFormat(tag: String, format: String, vararg args: Any?) {
        if (allNonNull(args)) {
            return
        }
        verbose(tag, String.format(format, *args))
    }
    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any?) {
        if (allNonNull(args)) {
            return
        }
        debug(tag, String.format(format, *args))
    }
    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any?) {
        if (allNonNull(args)) {
            return
        }
        info(tag, String.format(format, *args))
    }
    @JvmStatic
    fun warningFormat(tag: String, format: String, vararg args: Any?) {
        if (allNonNull(args)) {
            return
        }
        warning(tag, String.format(format, *args))
    }
    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any?) {
        if (allNonNull(args)) {
            return
        }
        error(tag, String.format(format, *args))
    }


    /**
     * Returns true for an empty argument list and false as soon as any argument is null.
     */
    private fun allNonNull(vararg args: Any?): Boolean {
        if (args == null || args.size == 0) return true
        for (arg in args) {
            if (arg == null) return false
        }
        return true
    }

    //
    // Listeners
    //
    class LogcatListener : LogListener {
        /**
         * Configuration and file settings are ignored, so this sink prints every level.
         */
        override fun onConfigChanged(enabled: Boolean, level: Int) {}
        override fun setFileEnabled(fileEnabled: Boolean) {

        }

        override fun uninit() {

        }

        /**
         * Values outside 0 to 4 match no branch and are dropped without output.
         */
        override fun print(what: Int, tag: String, message: String) {
            when(what){
                LEVEL_VERBOSE -> {Log.v(tag,message)}
                LEVEL_DEBUG -> {Log.d(tag,message)}
                LEVEL_INFO -> {Log.i(tag,message)}
                LEVEL_WARNING -> {Log.w(tag,message)}
                LEVEL_ERROR -> {Log.e(tag,message)}
            }
        }
    }
}
