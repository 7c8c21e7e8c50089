/*
 * Holds one shared instance that builds RxJava observables which work on the io scheduler and
 * deliver results on the Android main thread. createObservable wraps a custom source, the two
 * getObservable overloads build timers, and dispose stops a subscription that is still live.
 */
package com.valdelix.melratro.sjtst.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxThread {

    private static RxThread thread = new RxThread();

    public <T> Observable<T> createObservable(ObservableOnSubscribe<T> onSubscribe) {
        Observable<T> observable = Observable.create(onSubscribe);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //延迟initTime毫秒后，每隔periodTime毫秒执行一次
    public Observable<Long> getObservable(long initTime, long periodTime) {
        return Observable
                .interval(initTime, periodTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //delay毫秒后发射count个元素，每个间隔intervalTime毫秒
    public Observable<Long> getObservable(long start, long count, long delay, long intervalTime) {
        // Emits count values counting up from start: for example, start 0, count 3, delay 100 and
        // interval 500 emit 0, 1 and 2 at 100, 600 and 1100 ms.
        return Observable
                .intervalRange(start, count, delay, intervalTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or already disposed handle is ignored, so repeated calls do nothing further.
     */
    public void dispose(Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public static RxThread getInstance() {
        return thread;
    }
}
