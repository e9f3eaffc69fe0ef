/*
 * Presenter for paged lists: a refresh is a request for page 1. Load-more requests pass a page
 * number and use BaseAppConfig.LIMIT_COUNT as the page size, unless a subclass calls the
 * two-argument form directly. Results and load-more states go to the view only while it is still
 * alive.
 */
package com.calralia.quicklibrary.comm.base.mvp;

import com.calralia.quicklibrary.BaseAppConfig;

import java.util.List;

public abstract class BasePresenterRecycle<V extends IBaseViewRecycle, M> extends BasePresenterRefresh<V> {
    public BasePresenterRecycle(V iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doRefreshReq() {
        doLoadMoreReq(1);
    }

    public abstract void doLoadMoreReq(int currentPage, int limitCount);

    public void doLoadMoreReq(int currentPage) {
        doLoadMoreReq(currentPage, BaseAppConfig.LIMIT_COUNT);
    }

    public void showLoadMoreFailedView() {
        if (getIBaseView() != null) {
            getIBaseView().showLoadMoreFailedView();
        }
    }

    public void showNoMoreView() {
        if (getIBaseView() != null) {
            getIBaseView().showLoadNoDataView();
        }
    }

    public void loadSuccess(List<M> data) {
        if (getIBaseView() != null) {
            getIBaseView().loadSuccess(data);
        }

    }


}
