/*
 * Ties the task detail screen to its presenter. The presenter loads the detail and submits a claim
 * by id, and the view gets the detail, the claim result with its receive record, or a failure.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.ReciveCommTaskResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;

public interface TaskDetailContract {
    interface ITaskDetailView extends IBaseView<TaskDetailResp> {
        void getDetailSuccess(TaskDetailResp taskDetailResp);
        void commitTaskSuccess(ReciveCommTaskResp taskResp);
        void commitTaskFail();
    }

    interface ITaskDetailPresenter{
        void getDetail(int id);
        void commitTask(int id);
    }
}
