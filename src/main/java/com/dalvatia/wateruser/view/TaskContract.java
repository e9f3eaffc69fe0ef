/*
 * Empty presenter contract and a view contract whose results are strings.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface TaskContract {

    interface ITaskPresenter {

    }

    interface ITaskView extends IBaseView<String> {


    }

}
