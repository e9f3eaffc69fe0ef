/*
 * Pairs the invite-list view with a presenter; the view adds a callback for the invite header data
 * to the recycler view contract, and the presenter requests both the list and the header.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.InviteMainResp;
import com.dalvatia.wateruser.bean.MyInviteResp;

public interface HornUserContract {
    interface IHornUserView extends IBaseViewRecycle<MyInviteResp>{
        void getInviteMainSuccess(InviteMainResp inviteMainResp);
    }

    interface IHornUserPresenter{
        void getInviteList();

        void getInviteMain();
    }
}
