/*
 * Empty recycler-list view and presenter contracts for the horn money list, typed on String.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;

public interface HornMoneyContract {
    interface IHornMoneyView extends IBaseViewRecycle<String>{

    }
    interface IHornMoneyPresenter{

    }
}
