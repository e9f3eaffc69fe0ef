/*
 * Pairs the withdrawal list screen with its presenter. The view supplies its adapter and type, and
 * the presenter loads cursor pages and the total.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.ConfirmListResp;

/**
 * @描述 确认收益列表
 */
public interface ConfirmListContract {
    interface IConfirmListView extends IBaseViewRecycle<ConfirmListResp> {
        ConfirmListAdapter getConfirmAdapter();
        int getType();
        void getSumSuccess(String sum);
    }

    interface IConfirmListPresenter {
        void getConfirmList(int cursor);
        void getSum();
    }

}
