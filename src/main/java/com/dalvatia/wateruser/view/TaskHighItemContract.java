/*
 * Contract for the filterable task list: the view exposes the comma-separated type ids to exclude
 * and its adapter, and receives the screening options.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;

import java.util.List;

public interface TaskHighItemContract {

    /**
     * getHighList takes a cursor and getScreen loads the screening options.
     */
    interface ITaskHighItemPresenter {

        void getHighList(int cursor);

        void getScreen();
    }

    interface ITaskHighItemView extends IBaseViewRecycle<TaskItemResp> {

        /**
         * An empty string means nothing is excluded.
         */
        String getExceptTypeId();

        TaskItemAdapter getTaskAdapter();

        void getScreenSuccess(List<TaskScreenResp> list);
    }
}
