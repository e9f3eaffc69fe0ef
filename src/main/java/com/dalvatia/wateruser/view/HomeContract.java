package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRefresh;
import com.dalvatia.wateruser.bean.HomeResp;
import com.dalvatia.wateruser.bean.ReleaseHomeResp;

public interface HomeContract {
    /**
     * The unread count, both home payloads and the sign-in result each arrive through their own
     * callback.
     */
    interface IHomeView extends IBaseViewRefresh<HomeResp> {
        void getUnReadCountSuccess(int count);
        void getHomeReleaseDataSuccess(ReleaseHomeResp releaseHomeResp);
        void getHomeDataSuccess(HomeResp homeResp);
        int getType();
        void daySignSuccess(String msg);
        void daySignFail(String msg);
    }

    interface IHomePresenter {
        void getUnReadCount();
        void getHomeReleaseData();
        void getHomeData();
        /**
         * Longitude comes before latitude, both as strings.
         */
        void setLocation(String lng,String lat);
        void daySign();
        void getUserInfo();
    }
}
