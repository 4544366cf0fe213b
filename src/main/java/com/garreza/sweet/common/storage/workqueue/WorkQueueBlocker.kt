/*
 * Swaps static members of the platform class android.app.QueuedWork through reflection so that its
 * queued work and finishers go through wrapper collections. One shared instance comes from
 * getInstance. hookWorkQueueIfNeeded acts only below Android O, where it wraps
 * sPendingWorkFinishers. hookWorkQueue instead wraps sFinishers and sWork, keeps the wrapped work
 * list and QueuedWork's handler in fields, and adds a handler callback that drains the list when a
 * message with what 1 arrives. drainWorkQueue needs both fields to be set, and only hookWorkQueue
 * sets them.
 */
package com.garreza.sweet.common.storage.workqueue

import android.os.Build
import android.os.Handler
import com.garreza.sweet.sdk.utils.Logger2
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 单例Holder
 */
private object SingletonHolder {
        /**
         * This is created on first access to SingletonHolder, so every getInstance call returns
         * the same object.
         */
        val instance = WorkQueueBlocker()
    }
   class WorkQueueBlocker(){
       companion object {
           fun getInstance(): WorkQueueBlocker = SingletonHolder.instance
       }

       private val tag = "SpBlockHelper"
    private val runMessageWhat = 1
    private  var handler: Handler? = null
    private var pendingRunnables:  LinkedList<Runnable>? =null

    private var queueClassName = "android.app.QueuedWork"
    private var pendingFinishersFieldName = "sPendingWorkFinishers"
    private var workFieldName = "sWork"
    private var handlerFieldName = "sHandler"
    private var finishersFieldName = "sFinishers"
    /**
     * From API 26 (O) upward this call changes nothing.
     */
    fun hookWorkQueueIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookPendingFinishers()
        }
    }

    private fun hookPendingFinishers(){
        try {
            val queuedWorkClass = Class.forName(queueClassName)
            val pendingFinishers = queuedWorkClass.getDeclaredField(pendingFinishersFieldName)

            pendingFinishers?.apply {
                isAccessible = true
                // get(null) reads the static field, and a value of another type makes the cast
                // throw, which the catch below logs.
                val concurrentQueue = pendingFinishers.get(null) as ConcurrentLinkedQueue<Runnable>
                pendingFinishers.set(null, ConcurrentQueueWrapper(concurrentQueue))
                Logger2.i(tag, "hook WorkQueue success")
            }
        } catch (e: Throwable) {
            Logger2.e(tag, "getPendingWorkFinishers", e)
        }
    }
    private fun hookWorkQueue() {
        try {
            val queuedWorkClass = Class.forName(queueClassName)
            val finisherField = queuedWorkClass.getDeclaredField(finishersFieldName)
            finisherField?.apply {
                isAccessible = true
                val finishers = finisherField.get(null) as LinkedList<Runnable>
                finisherField.set(null, LinkedListWrapper(finishers))
            }
            val pendingField = queuedWorkClass.getDeclaredField(workFieldName)
            pendingField?.apply {
                isAccessible = true
                val pendingRunnables = pendingField.get(null) as LinkedList<Runnable>
                // This list is kept so that drainWorkQueue later copies and empties the same list
                // that QueuedWork reads.
                this@WorkQueueBlocker.pendingRunnables =  ProxyLinkedList(pendingRunnables)
                pendingField.set(null, this@WorkQueueBlocker.pendingRunnables)
            }
            val sHandlerField = queuedWorkClass.getDeclaredField(handlerFieldName)
            sHandlerField.isAccessible = true
            handler = sHandlerField.get(null) as Handler
            val mCallbackField = Handler::class.java.getDeclaredField("mCallback")
            mCallbackField.isAccessible = true
            // With mCallback set, the handler asks this callback before handleMessage: returning
            // true for what 1 consumes the message, and any other message falls through to the
            // handler's own handling.
            mCallbackField.set(handler, Handler.Callback {
                if (it?.what == runMessageWhat) {
                    drainWorkQueue()
                    return@Callback true
                }
                return@Callback false
            })
            Logger2.i(tag, "hook WorkQueue success")
        } catch (e: Throwable) {
            Logger2.e(tag, "hook workQueue failed")
        }
    }

    private fun drainWorkQueue() {
        val syncHandler = handler
        val workQueue = pendingRunnables
        if (syncHandler == null || workQueue == null){
            Logger2.i(tag,"sHandler or sWorkWrapper is null")
            return
        }
        // The list is copied before clearing, so this pass runs a fixed snapshot of the tasks.
        val cloneWorksQueue = workQueue.clone() as LinkedList<Runnable>
        workQueue.clear()
        // Queued what-1 messages are dropped because this pass already takes the pending work.
        syncHandler.removeMessages(runMessageWhat)
        Logger2.i(tag,"sHandlerInWorkQueue remove msg_run success")
        // Tasks run one by one on the calling thread, in list order.
        if (cloneWorksQueue.size > 0){
            for (w in cloneWorksQueue){
                w.run()
            }
        }
    }
}
