package com.garreza.plus.gallery.cache;

/**
 * manage worker threads
 * singleton
 */
public final class WorkerHub {

	//static instance
	static WorkerHub instance;

	/**
	 * ref count for shared instances
	 */
	static int refCount;

	//get singleton
	static synchronized WorkerHub getInstance() {
		// Lazy creation, guarded by the class lock shared with release.
		if (instance == null) {
			instance = new WorkerHub();
		}
		return instance;
	}

	/**
	 * task executor for background doWork
	 */

	TaskExecutor executor;

	LooperThread looperThread;

	/**
	 * msg handler
	 */
	MessageHandler handler;

	/**
	 * init
	 */
	WorkerHub(){
		if (executor == null) {
			executor = new TaskExecutor();
		}

		if (looperThread == null) {
			looperThread = new LooperThread();
		}

		if (handler == null) {
			handler = new MessageHandler(looperThread.getHandlerThread().getLooper());
		}
	}

	/**
	 * handler
	 */
	public static synchronized MessageHandler getHandler(){
		return getInstance().handler;
	}

	/**
	 * thread executor
	 */
	public static synchronized TaskExecutor getExecutor(){
		return getInstance().executor;
	}

	/**
	 * looper thread
	 */
	public static synchronized LooperThread getLooperThread(){
		return getInstance().looperThread;
	}

	/**
	 * 初始化
	 */
	public static void initialize() {
		// Each initialize must be paired with a release.
		synchronized (WorkerHub.class) {
			refCount++;
		}
	}

	/**
	 * 释放
	 */
	public static void release(boolean destroyWhenEmpty) {
		synchronized (WorkerHub.class) {
			if (refCount > 0) {
				refCount--;
			}

			// Destroys only when the count reaches zero and destruction was requested. A later
			// getInstance builds a fresh hub.
			if (destroyWhenEmpty) {
				if (refCount == 0) {
					destroy();
				}
			}
		}
	}

	/**
	 * destroy
	 */
	static void destroy() {
		getInstance().executor = null;
		if (getInstance().handler != null)
		{
			getInstance().handler.stopService();
			getInstance().handler = null;
		}
		// getInstance is called repeatedly here; it returns the same hub until instance is cleared
		// at the end.
		getInstance().looperThread.quit();
		getInstance().looperThread = null;

		instance = null;
	}

}
