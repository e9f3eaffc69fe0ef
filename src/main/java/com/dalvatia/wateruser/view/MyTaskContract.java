/*
 * Lets the task presenter read the view's adapter and its current state filter, and asks it for
 * the task list.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.MyTaskResp;

public interface MyTaskContract {
    interface IMyTaskView extends IBaseViewRecycle<MyTaskResp> {
        MyTaskAdapter getMyTaskAdapter();
        String getState();
    }

    interface IMyTaskPresenter {
        void getMyTaskList(int cursor);
    }
}
