/*
 * Wraps RxJava 2 creation, collection, retry and subscription helpers. The retry extensions pass
 * each upstream error through networkObservable. It either re-emits the error, which ends the
 * retries, or waits for the NetworkMonitor to report a usable connection and emits once, which
 * makes retryWhen resubscribe the source. The remaining helpers turn lambdas into sources, fold
 * pair streams into maps, and drop errors or results.
 */
package com.lemon.ltcommon.ext

import com.lemon.ltcommon.permission.NetworkMonitor
import com.lemon.ltcommon.permission.NetworkMonitor.NetworkType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

fun <T> createObservable(block: ObservableEmitter<T>.() -> Unit): Observable<T> {
    // serialize() lets the block call onNext or onError from several threads without overlapping
    // calls.
    return Observable.create { block(it.serialize()) }
}

fun <T> createSingle(block: () -> T): Single<T> {
    // The block's result must not be null, because the !! throws a NullPointerException instead of
    // emitting a value.
    return Single.create<T> { it.onSuccess(block()!!) }
}

private object PairFirstFunction : Function<Pair<Any?, Any?>, Any?> {

    fun <K, V> extractFirst(it: Pair<K, V>): K {
        return it.first
    }

    override fun apply(t: Pair<Any?, Any?>): Any? {
        return extractFirst(t)
    }
}

private object PairSecondFunction : Function<Pair<Any?, Any?>, Any?> {

    fun <K, V> extractSecond(it: Pair<K, V>): V {
        return it.second
    }

    override fun apply(t: Pair<Any?, Any?>): Any? {
        return extractSecond(t)
    }
}

fun <K, V> Observable<Pair<K, V>>.asMap(): Observable<Map<K, V>> {
    // The map is emitted only after the source completes. If a key repeats, toMap keeps the value
    // that came last.
    return this.toMap(PairFirstFunction as Function<Pair<K, V>, K>, PairSecondFunction as Function<Pair<K, V>, V>).toObservable()
}


/**
 * 当前已有网络时直接抛出原错误；没有网络时等待网络可用后重试，
 * timeout 大于 0 时等待超时仍无网络则发出 NetworkUnavailableException
 */
fun networkObservable(throwable: Observable<Throwable>, wifiOnly: Boolean = false, timeout: Long = 0): Observable<Any> {
    // Each error is judged against connectivity at the moment it arrives, so one stream can both
    // retry and fail.
    return throwable.flatMap { error ->
        if (if (wifiOnly) NetworkMonitor.isWifiConnected() else NetworkMonitor.isConnected()) {
            Observable.error<Any>(error)
        } else {
            // take(1) makes each wait trigger exactly one resubscription and then complete.
            var observable = NetworkMonitor.observeNetworkType()
                    .filter {
                        if (wifiOnly) {
                            it == NetworkType.NETWORK_WIFI
                        } else {
                            // 必须每次都检查，
                            NetworkMonitor.isConnected()
                        }
                    }.take(1)
            // With a timeout of 0 or less, no timer is added and the wait for the network has no
            // limit.
            if (timeout > 0) {
                // timeout is in milliseconds, and waiting longer than that for the network ends
                // with NetworkUnavailableException.
                observable = observable.timeout(timeout, TimeUnit.MILLISECONDS,
                        createObservable<NetworkType> {
                            // This error ends retryWhen and reaches the subscriber in place of the
                            // original error.
                            onError(NetworkUnavailableException(wifiOnly))
                        })
            }
            observable
        }
    }
}

private object WifiRetryFunction : Function<Observable<Throwable>, Observable<Any>> {

    fun retryOnWifi(it: Observable<Throwable>): Observable<Any> {
        return networkObservable(it, true)
    }

    override fun apply(t: Observable<Throwable>): Observable<Any> {
        return retryOnWifi(t)
    }

}

fun <T : Any> Observable<T>.retryWhenWifiConnected(): Observable<T> {
    // No timeout is set, so this waits for Wifi indefinitely.
    return this.retryWhen(WifiRetryFunction)
}

fun <T : Any> Observable<T>.retryWhenWifiConnected(timeout: Long): Observable<T> {
    return this.retryWhen { networkObservable(it, true, timeout) }
}

private object NetworkRetryFunction : Function<Observable<Throwable>, Observable<Any>> {

    fun retryOnNetwork(it: Observable<Throwable>): Observable<Any> {
        return networkObservable(it)
    }

    override fun apply(t: Observable<Throwable>): Observable<Any> {
        return retryOnNetwork(t)
    }

}

fun <T : Any> Observable<T>.retryWhenNetworkConnected(): Observable<T> {
    return this.retryWhen(NetworkRetryFunction)
}

fun <T : Any> Observable<T>.retryWhenNetworkConnected(timeout: Long): Observable<T> {
    return this.retryWhen { networkObservable(it, false, timeout) }
}

/**
 * Items emitted before the error are kept, and the error becomes a normal completion.
 */
fun <T : Any> Observable<T>.ignoreError() = this.onErrorResumeNext(Observable.empty())

private object NoOpConsumer : Consumer<Any?> {

    override fun accept(t: Any?) {
    }
}

private object NoOpErrorConsumer : Consumer<Any?> {

    override fun accept(t: Any?) {
        // The cast relies on this consumer being used only as an error callback.
        ignoreError(t as Throwable)
    }

    fun ignoreError(e: Throwable) {}

}

private object NoOpAction : Action {

    override fun run() {
    }
}

/**
 * Errors go to NoOpErrorConsumer, so they are dropped rather than reported. The returned
 * Disposable is the only way to cancel the subscription.
 */
fun <T : Any> Observable<T>.silentSubcribe() = this.subscribe(NoOpConsumer as Consumer<T>, NoOpErrorConsumer, NoOpAction)
