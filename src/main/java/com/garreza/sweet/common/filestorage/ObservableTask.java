/*
 * Base for work that reports results through RxJava. A subclass implements execute, pushes values
 * with onNext or setResult, and ends with onComplete or onError/fail. toObservable adapts the task
 * into an Observable. The emitter is set only inside toObservable, so the emit methods work only
 * while execute runs under a subscription; called earlier, they dereference a null subject. The
 * three extra slots carry arbitrary caller data, with setters that can be chained.
 */
package com.garreza.sweet.common.filestorage;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public abstract class ObservableTask<T> {
    /**
     * Replaced on every subscription, so it always points to the subject of the most recent run.
     */
    private io.reactivex.subjects.Subject<T> emitter;
    private Object extra1;
    private Object extra2;
    private Object extra3;

    abstract public void execute();

    /**
     * Hook run after the returned Observable terminates or is disposed; empty by default.
     */
    public void onFinally() {
    }

    public void setResult(T result) {
        onNext(result);
    }

    public void onNext(T result) {
        this.emitter.onNext(result);
    }

    public void onComplete() {
        this.emitter.onComplete();
    }

    public void onError(Throwable t) {
        this.emitter.onError(t);
    }

    public void fail(Throwable t) {
        this.emitter.onError(t);
    }

    public Object getExtra1() {
        return this.extra1;
    }

    public ObservableTask<T> setExtra1(Object extra1) {
        this.extra1 = extra1;
        return this;
    }

    public Object getExtra2() {
        return this.extra2;
    }

    public ObservableTask<T> setExtra2(Object extra2) {
        this.extra2 = extra2;
        return this;
    }

    public Object getExtra3() {
        return this.extra3;
    }

    public ObservableTask<T> setExtra3(Object extra3) {
        this.extra3 = extra3;
        return this;
    }

    public io.reactivex.subjects.Subject<T> getEmitter() {
        return this.emitter;
    }

    /**
     * Package-private so that only toObservable installs the subject.
     */
    ObservableTask<T> setEmitter(io.reactivex.subjects.Subject<T> emitter) {
        this.emitter = emitter;
        return this;
    }

    // Runs the task lazily on subscription; results are pushed through a subject.
    public static <T> Observable<T> toObservable(ObservableTask<T> task) {
        return Observable.defer(new Callable<Observable<T>>() {
            @Override
            public Observable<T> call() throws Exception {
                return this.buildObservable();
            }

            public Observable<T> buildObservable() {
                // ReplaySubject keeps every value, so anything execute emits synchronously before
                // the subscriber attaches is replayed to it; toSerialized allows emitting from
                // several threads.
                final io.reactivex.subjects.Subject<T> subject = io.reactivex.subjects.ReplaySubject.<T>create().toSerialized();
                task.setEmitter(subject);
                // execute runs on the subscribing thread inside defer, once per subscription, so
                // subscribing twice runs the task twice.
                task.execute();
                return subject.doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        task.onFinally();
                    }
                });
            }
        });
    }

    public ObservableTask() {
    }

    public ObservableTask(Object extra1) {
        this.extra1 = extra1;
    }

    public ObservableTask(Object extra1, Object extra2) {
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public ObservableTask(Object extra1, Object extra2, Object extra3) {
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }
}
