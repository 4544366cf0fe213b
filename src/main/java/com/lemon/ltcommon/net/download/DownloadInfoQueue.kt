package com.lemon.ltcommon.net.download

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The downloads (url, save path, listener) waiting on one shared Call.
 */
internal typealias DownloadInfoQueue = ConcurrentLinkedQueue<DownloadInfo>
