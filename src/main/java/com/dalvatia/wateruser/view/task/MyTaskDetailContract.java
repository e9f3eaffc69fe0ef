/*
 * Defines the task-detail screen's view callbacks and the presenter requests that trigger them.
 * The requests are: fetch an upload token, post a task image, load the task detail and the user's
 * own task detail, give up, and appeal.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.MyTaskDetailResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;

public interface MyTaskDetailContract {

    interface IMyTaskDetailView extends IBaseView<MyTaskDetailResp>{

        /**
         * path is passed back unchanged from getUploadToken, so the view knows which file the
         * token belongs to.
         */
        void getTokenSuccess(String token, String path);

        void postSuccess();

        void getDetailSuccess(TaskDetailResp response);

        void getMyDetailSuccess(MyTaskDetailResp response);

        void postFail();

        void giveUpSuccess();

        void shensuSuccess();

        /**
         * The presenter reads this id when it chains from loading the task detail to loading the
         * user's own detail.
         */
        int getId();
    }

    interface IMyTaskDetailPresenter{

        void getUploadToken(String path);

        void postTask(int id,String img);

        void getDetail(int id);

        void getMyTaskDetail(int id);

        void giveUpTask(int id);

        void shenSuTask(int id);
    }
}
