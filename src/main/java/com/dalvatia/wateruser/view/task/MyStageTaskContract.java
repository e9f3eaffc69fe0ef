/*
 * Pairs a staged-task view, typed to String results, with a presenter interface; neither declares
 * any methods of its own.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface MyStageTaskContract {

    interface IMyStageTaskPresenter{

    }

    interface IMyStageTaskView extends IBaseView<String>{

    }
}
