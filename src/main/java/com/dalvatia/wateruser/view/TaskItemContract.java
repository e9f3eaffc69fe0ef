package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;

import java.util.List;

/**
 * Pairs the task-list view with its presenter: the presenter fetches filter options and tasks,
 * hands the options back through getScreenSuccess, and reads the current filter string from
 * getScreenData.
 */
public interface TaskItemContract {
    interface ITaskItemView extends IBaseViewRecycle<TaskItemResp> {


        void getScreenSuccess(List<TaskScreenResp> respList);

        String getScreenData();
    }

    interface  ITaskItemPresenter {
        void getScreen();
        void getTaskList();
    }
}
