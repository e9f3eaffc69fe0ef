/*
 * Ties the staged task screen to its presenter. The presenter loads the detail and claims the task
 * by id, and the view receives the detail, a claim success or a claim failure.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.StageTaskDetailResp;

public interface StageTaskDetailContract {
    interface IStageTaskDetailPresenter{
        void getStageTaskDetail(int id);
        void reciverTask(int id);
    }

    interface IStageTaskDetailView extends IBaseView<String>{
        void getSuccess(StageTaskDetailResp detailResp);
        void reciverSuccess();
        void reciverFail();
    }
}
