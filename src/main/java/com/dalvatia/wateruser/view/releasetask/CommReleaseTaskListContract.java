/*
 * Links the released-task list view, which supplies date-range and status filters and exposes its
 * adapter, to a presenter that loads a page of tasks with those filters and acts on single tasks
 * by id.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;

public interface CommReleaseTaskListContract {
    interface ICommReleaseTaskListView extends IBaseViewRecycle<CommTaskReleaseResp> {

        String getStartTime();
        String getEndTime();
        String getStatus();

        CommReleaseTaskListAdapter getCommReleaseAdapter();
    }

    interface ICommReleaseTaskListPresenter {
        void getCommTaskList(int page,String startTime,String endTime,String status);
        void startTask(int id);
        void stopTasl(int id);
        /**
         * number is a string, passed as given.
         */
        void addTaskNumber(int id, String number);
    }
}
