/*
 * Presenter bound to the staged-task view. It only hands the view to BasePresenter and makes no
 * requests.
 */
package com.dalvatia.wateruser.view.task;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;

public class MyStageTaskPresenter extends BasePresenter<MyStageTaskContract.IMyStageTaskView> implements MyStageTaskContract.IMyStageTaskPresenter{

    public MyStageTaskPresenter(MyStageTaskContract.IMyStageTaskView iBaseView) {
        super(iBaseView);
    }
}
