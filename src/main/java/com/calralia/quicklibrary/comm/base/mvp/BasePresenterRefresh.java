/*
 * Presenter for pull-to-refresh screens: subclasses implement doRefreshReq, and both auto-refresh
 * and load-more are on by default. Override needAutoRefresh or needLoadMore to return false to
 * turn them off.
 */
package com.calralia.quicklibrary.comm.base.mvp;

public abstract class BasePresenterRefresh<V extends IBaseViewRefresh> extends BasePresenter<V> {

    public BasePresenterRefresh(V iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doInit() {
        super.doInit();
    }

    public boolean needAutoRefresh() {
        return true;
    }


    public boolean needLoadMore() {
        return true;
    }

    public abstract void doRefreshReq();

}
