// Stand-in for okrx (com.lzy.okrx.RxAdapter): runs an OkGo call as an RxJava 1 Observable on the io scheduler.
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxAdapter<T> implements CallAdapter<Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <R> Observable<T> adapt(Callable<R> call) {
        return Observable.fromCallable((Callable<T>) (Callable<?>) call).subscribeOn(Schedulers.io());
    }
}
