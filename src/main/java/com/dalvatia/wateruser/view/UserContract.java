package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.UserResp;

/**
 * Pairs a user view, which receives a UserResp and an unread count, with a presenter whose two
 * methods request them.
 */
public interface UserContract {
    interface IUserView extends IBaseView<String> {
        void getUserSuccess(UserResp resp);

        void getUnReadCountSuccess(int num);
    }
    interface  IUserPresenter{
        void getUserInfo();
        void getUnReadCount();
    }
}
