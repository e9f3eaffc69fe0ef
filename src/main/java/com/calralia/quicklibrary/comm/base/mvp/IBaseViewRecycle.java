/*
 * View contract for paged lists. It adds a list form of loadSuccess, the adapter, a load-more
 * trigger, layout settings, and the load-more failure, no-more and no-data states.
 */
package com.calralia.quicklibrary.comm.base.mvp;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public interface IBaseViewRecycle<M> extends IBaseViewRefresh<M> {

    void loadSuccess(List<M> data);

    BaseQuickAdapter getAdapter();

    void doLoadMoreReq();

    int getRecycleOrientation();

    int getLayoutManagerType();

    void showLoadMoreFailedView();

    void showNoMoreView();

    void showLoadNoDataView();


}
