/*
 * Pairs a presenter that fetches stage tasks by cursor and role with a list view that exposes its
 * adapter for paging.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.StageTaskResp;

public interface StageTaskContract {

    interface IStageTaskPresenter {

        void getStageTask(int cursor, int role);
    }

    interface IStageTaskView extends IBaseViewRecycle<StageTaskResp> {

        StageTaskAdapter getStageAdapter();
    }
}
