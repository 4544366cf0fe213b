/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, writes
 * the throwable through Log2, then either hands it to the handler it replaced or kills the
 * process. init must run before a crash so that the previous handler is captured.
 */
package com.lm.components.log

import android.os.Process
import kotlin.jvm.JvmStatic

class CrashReport private constructor() : Thread.UncaughtExceptionHandler {
    private var previousHandler : Thread.UncaughtExceptionHandler? = null
    fun init(){
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }
    override fun uncaughtException(thread: Thread, ex: Throwable?) {
        // writeCrashLog returns false on every path, so the branch depends only on whether init
        // captured a previous handler.
        if(!writeCrashLog(thread,ex) && previousHandler != null ) {
            previousHandler!!.uncaughtException(thread,ex)
            ex?.printStackTrace()
        }else{
            Process.killProcess(Process.myPid())
            System.exit(1)
        }
    }

    private fun writeCrashLog(thread : Thread, e : Throwable?) : Boolean {
        if(e == null) return false
        try{
            Log2.logThrowable(TAG,e)
            Log2.error(TAG,"crashing, finish write log ")
            Log2.setFileEnabled(true)
            Log2.uninitListeners()
            return false
        }catch (ex : Exception){
            return  false
        }
    }

    companion object {
        const val TAG = "CrashReport"
        private var instance : CrashReport? = null

        @JvmStatic
        val sharedInstance : CrashReport
            get() {
                if (instance == null) {
                    instance = CrashReport()
                }
                return instance!!
            }
    }

}
