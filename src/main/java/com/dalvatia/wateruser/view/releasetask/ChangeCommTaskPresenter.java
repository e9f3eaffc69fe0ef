/*
 * Turns each view request into one call on the common API, moves the response onto the Android
 * main thread with observeOn, and hands the payload to the matching view callback so the view can
 * touch widgets directly. The calls are independent and may run in any order, and nothing is
 * stored between them. Two of the five handlers check errcode before calling the view, while the
 * other three pass on whatever response arrives.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.bean.UploadResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeCommTaskPresenter extends BasePresenter<ChangeCommTaskContract.IChangeCommTaskView> implements ChangeCommTaskContract.IChangeCommTaskPresenter {

    public ChangeCommTaskPresenter(ChangeCommTaskContract.IChangeCommTaskView iBaseView) {
        super(iBaseView);
    }


    @Override
    public void getScreen() {
        // The view hears about the filter list only when errcode is 0; any other code ends the
        // request with no callback.
        HttpFactory.getCommonApi().getTaskScreenList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskScreenResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TaskScreenResp>> listBaseTResp) {
                        if (listBaseTResp.getErrcode() == 0) {
                            getIBaseView().getScreenSuccess(listBaseTResp.getData());
                        }
                    }
                });
    }

    @Override
    public void updateTask(int id, String descri, String exampleUrl, String speed, int provinceId, int cityId, String link, String qrcodeUrl, String minuteLimit) {
        // updateSuccess is called for every response that reaches onNext, whatever its errcode.
        HttpFactory.getCommonApi().updateTask(id, descri, exampleUrl, speed, provinceId, cityId, link, qrcodeUrl, minuteLimit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        getIBaseView().updateSuccess();
                    }
                });
    }

    @Override
    public void getProvinceList() {
        HttpFactory.getCommonApi().getProvinceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<ProvinceResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<ProvinceResp>> listBaseTResp) {
                        // The province list is handed over as received, with no errcode check on
                        // the response.
                        getIBaseView().getProvinceSuccess(listBaseTResp.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the default error handling, the wait dialog is hidden so a failed
                        // request does not leave it on screen.
                        super.onError(e);
                        hideWaitDialog();
                    }
                });
    }

    @Override
    public void getCityList(int province_id) {
        HttpFactory.getCommonApi().getCityList(province_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<CityResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CityResp>> listBaseTResp) {
                        // Same flow as the province list, keyed by the province id passed in,
                        // including the dialog hiding on error.
                        getIBaseView().getCitySuccess(listBaseTResp.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideWaitDialog();

                    }
                });
    }

    @Override
    public void getToken() {
        HttpFactory.getCommonApi().getUploadToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UploadResp>>() {
                    @Override
                    public void onNext(BaseTResp<UploadResp> uploadRespBaseTResp) {
                        // Only an errcode of 0 reaches the view, and then just the upload token
                        // string from the response body.
                        if (uploadRespBaseTResp.getErrcode() == 0) {
                            getIBaseView().getTokenSuccess(uploadRespBaseTResp.getData().getUploadToken());
                        }
                    }
                });
    }
}
