/*
 * Adds refresh completion and automatic refresh triggering to the base view contract.
 */
package com.calralia.quicklibrary.comm.base.mvp;

public interface IBaseViewRefresh<M> extends IBaseView<M> {
    void refreshComplete();

    void doAutoRefresh();
}
