/*
 * Base presenter that holds its view only through a weak reference. It tracks two kinds of pending
 * work, network request tags and RxJava subscriptions, so that destroy can cancel both together.
 * Subclasses register work through addRequestTag and addSubscription. Dialog calls are forwarded
 * to the view and are skipped once the view has been garbage-collected.
 */
package com.calralia.quicklibrary.comm.base.mvp;

import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class BasePresenter<V extends IBaseView> implements IPresenter {
    private List<Subscription> mSubscriptions;

    /**
     * Request tags are kept as keys, with each value equal to its key. destroy cancels each tag
     * through OkGo and then nulls the map, after which add and remove are ignored.
     */
    private HashMap<String, String> mRequst;
    public String TAG;

    public BasePresenter(V iBaseView) {
        TAG = getClass().getSimpleName();
        mRequst = new HashMap<String, String>();
        mSubscriptions = new ArrayList<>();
        mBaseViewWeakRef = new WeakReference<>(iBaseView);
        // doInit runs inside the constructor, so an override runs before the subclass's own field
        // initialisers.
        doInit();
    }

    @Override
    public void doInit() {

    }

    @Override
    public void destroy() {

        if (mRequst != null) {
            for (Map.Entry<String, String> entry : mRequst.entrySet()) {
                OkGo.getInstance().cancelTag(entry.getKey());
            }
        }
        mRequst = null;

        //取消RXjava所有的订阅,否则当APP推出的时候,网络请求相应还是会回调
        for (Subscription s : mSubscriptions) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }

    }

    @Override
    public void addRequestTag(String tag) {
        if (mRequst != null) {
            mRequst.put(tag, tag);
        }
    }

    @Override
    public void removeRequestTag(String tag) {
        if (mRequst != null) {
            mRequst.remove(tag);
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    private WeakReference<V> mBaseViewWeakRef;

    public V getIBaseView() {
        return mBaseViewWeakRef != null ? mBaseViewWeakRef.get() : null;
    }


    @Override
    public void showWaitDialog() {
        if (getIBaseView() != null) {
            getIBaseView().showWaitDialog();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (getIBaseView() != null) {
            getIBaseView().hideWaitDialog();
        }
    }
}
