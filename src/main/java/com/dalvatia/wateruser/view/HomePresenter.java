/*
 * Presenter for the home screen. It sends the network requests and hands results back to
 * HomeContract.IHomeView on the Android main thread. The refresh entry point picks the user or
 * publisher home request from the view's type. Each successful home response also starts an
 * unread-count request, so the message badge follows every home load. Other calls cache the user
 * profile, report the located province and city, and perform the daily sign-in, whose message or
 * error text the view shows in a dialog.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRefresh;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.DaySignResp;
import com.dalvatia.wateruser.bean.HomeResp;
import com.dalvatia.wateruser.bean.ReleaseHomeResp;
import com.dalvatia.wateruser.bean.UnReadResp;
import com.dalvatia.wateruser.bean.UserResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.net.HttpFactory;

import rx.android.schedulers.AndroidSchedulers;

public class HomePresenter extends BasePresenterRefresh<HomeContract.IHomeView> implements HomeContract.IHomePresenter {


    public HomePresenter(HomeContract.IHomeView iHomeView) {
        super(iHomeView);
    }

    @Override
    public void doRefreshReq() {
        // Type 1 loads the user home and any other value the publisher home, matching the panel
        // the fragment shows.
        if(getIBaseView().getType() == 1){
            getHomeData();
        }else{
            getHomeReleaseData();
        }
    }

    @Override
    public void getHomeData() {
        // observeOn moves the results to the main thread so the callbacks can update views.
        HttpFactory.getCommonApi().getHomeData().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<HomeResp>>() {
                    @Override
                    public void onNext(BaseTResp<HomeResp> homeRespBaseTResp) {
                        // Only errcode 0 hands data to the view; any other code leaves the screen
                        // as it was.
                        if(homeRespBaseTResp.getErrcode()==0){
                            getIBaseView().getHomeDataSuccess(homeRespBaseTResp.getData());
                            // Chained after a successful load so the unread badge refreshes with
                            // each home load.
                            getUnReadCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Ends the refresh indicator on a failed request, because the success
                        // callback that would otherwise end it never runs.
                        getIBaseView().refreshComplete();
                    }
                });
    }

    @Override
    public void getHomeReleaseData() {
        HttpFactory.getCommonApi().getHomeReleaseData().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<ReleaseHomeResp>>() {
                    @Override
                    public void onNext(BaseTResp<ReleaseHomeResp> homeRespBaseTResp) {
                        // Same rule as the user path: data reaches the view only for errcode 0,
                        // followed by an unread-count request.
                        if(homeRespBaseTResp.getErrcode()==0){
                            getIBaseView().getHomeReleaseDataSuccess(homeRespBaseTResp.getData());
                            getUnReadCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getIBaseView().refreshComplete();
                    }
                });
    }

    @Override
    public void getUserInfo() {
        HttpFactory.getCommonApi().getUserInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UserResp>>() {
                    @Override
                    public void onNext(BaseTResp<UserResp> userRespBaseTResp) {
                        if(userRespBaseTResp.getErrcode()==0){
                            // The profile is only stored in CacheData; nothing goes to the view.
                            CacheData.setUserResp(userRespBaseTResp.getData());
                        }
                    }
                });
    }

    @Override
    public void getUnReadCount() {
        HttpFactory.getCommonApi().getUnRead().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UnReadResp>>(){
                    @Override
                    public void onNext(BaseTResp<UnReadResp> unReadRespBaseTResp) {
                        // Passes the server's unread count on; the view decides whether the badge
                        // is shown.
                        getIBaseView().getUnReadCountSuccess(unReadRespBaseTResp.getData().getCountUnread());
                    }
                });
    }

    @Override
    public void setLocation(String pro, String city) {
        // Sends the province and the city or district chosen by the fragment; the response body is
        // not used.
        HttpFactory.getCommonApi().setLocation(pro,city).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>(){
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {

                    }
                });
    }

    @Override
    public void daySign() {
        HttpFactory.getCommonApi().daySign().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<DaySignResp>>(){
                    @Override
                    public void onNext(BaseTResp<DaySignResp> daySignRespBaseTResp) {
                        // The server's message text becomes the body of the sign-in dialog.
                        getIBaseView().daySignSuccess(daySignRespBaseTResp.getData().getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception message is passed on; the view substitutes a default text
                        // when it is empty and enables the button again.
                        getIBaseView().daySignFail(e.getMessage());
                    }
                });
    }
}
