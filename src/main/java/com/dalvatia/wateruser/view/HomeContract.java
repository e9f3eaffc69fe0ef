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
         * The province comes before the city (the district where the city is empty or the same
         * as the province), both as names.
         */
        void setLocation(String province,String city);
        void daySign();
        void getUserInfo();
    }
}
