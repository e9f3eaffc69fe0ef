/*
 * View and presenter contracts for releasing a staged task; both are currently empty.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface ReleaseStageTaskContract {

     interface IReleaseStageTaskPresenter {

    }

     interface IReleaseStageTaskView extends IBaseView<String>{

    }
}
