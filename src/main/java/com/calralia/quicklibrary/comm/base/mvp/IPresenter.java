/*
 * Presenter lifecycle contract: init, registration of request tags and subscriptions for later
 * cancellation, dialog forwarding, and destroy.
 */
package com.calralia.quicklibrary.comm.base.mvp;

import rx.Subscription;

public interface IPresenter {

    void showWaitDialog();

    void hideWaitDialog();

    void doInit();

    void addSubscription(Subscription subscription);

    void addRequestTag(String tag);

    void removeRequestTag(String tag);

    void destroy();
}
