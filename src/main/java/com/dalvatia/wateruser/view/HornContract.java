/*
 * Empty view and presenter contracts for the horn screen, with the view typed on String.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;

public interface HornContract {
    interface IHornView extends IBaseView<String>{

    }
    interface IHornPresenter{

    }
}
