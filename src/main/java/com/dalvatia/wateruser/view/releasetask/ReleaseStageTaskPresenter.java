/*
 * Presenter for the staged-task release screen; it only binds the view, since its contract
 * declares no operations.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;

public class ReleaseStageTaskPresenter extends BasePresenter<ReleaseStageTaskContract.IReleaseStageTaskView> implements
        ReleaseStageTaskContract.IReleaseStageTaskPresenter {
    public ReleaseStageTaskPresenter(ReleaseStageTaskContract.IReleaseStageTaskView iBaseView) {
        super(iBaseView);
    }

}
