/*
 * Pairs a task-list view, typed to String load results through IBaseView, with a presenter
 * interface that declares nothing.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface TaskListContract {

    interface ITaskListView extends IBaseView<String> {

    }

    interface ITaskListPresenter {

    }
}
