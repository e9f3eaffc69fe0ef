/*
 * Presenter for releasing a common task. Each method sends one request through HttpFactory's
 * common API, switches to the main thread and hands the response data to the matching view
 * callback. Type, province and city lists are chained by parent id: the caller passes an id taken
 * from an earlier list. Only addCommTask reports failure back to the view; the other calls either
 * skip the view on a non-zero error code or pass the data through unchecked.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.OneTypeResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.bean.TwoTypeResp;
import com.dalvatia.wateruser.bean.UploadResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ReleaseCommTaskPresenter extends BasePresenter<ReleaseCommTaskContract.IReleaseCommTaskView> implements ReleaseCommTaskContract.IReleaseCommTaskPresenter {
    public ReleaseCommTaskPresenter(ReleaseCommTaskContract.IReleaseCommTaskView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getOneList() {
        HttpFactory.getCommonApi().getOneList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<OneTypeResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<OneTypeResp>> listBaseTResp) {
                        // No error-code check, so a failed response still calls getOneSuccess,
                        // possibly with null data.
                        getIBaseView().getOneSuccess(listBaseTResp.getData());
                    }
                });
    }

    @Override
    public void getTwoList(int parentid) {
        HttpFactory.getCommonApi().getTwoList(parentid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TwoTypeResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TwoTypeResp>> listBaseTResp) {
                        getIBaseView().getTwoSuccess(listBaseTResp.getData());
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
                        getIBaseView().getProvinceSuccess(listBaseTResp.getData());
                    }
                    // After the base error handling, the wait dialog is closed so a failed
                    // province load does not leave it spinning; the view gets no callback.
                    @Override
                    public void onError(Throwable e) {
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
                        getIBaseView().getCitySuccess(listBaseTResp.getData());
                    }
                    // Same error handling as the province list: close the wait dialog and give the
                    // view no callback.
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
                        // The token is passed on only when the error code is 0; otherwise the view
                        // is never told, and anything waiting for a token does not proceed.
                        if(uploadRespBaseTResp.getErrcode()==0){
                            getIBaseView().getTokenSuccess(uploadRespBaseTResp.getData().getUploadToken());
                        }
                    }
                });
    }

    @Override
    public void getScreen() {
        HttpFactory.getCommonApi().getTaskScreenList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<TaskScreenResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<TaskScreenResp>> listBaseTResp) {
                        // Screen options are delivered only on error code 0; other codes are
                        // silently dropped.
                        if(listBaseTResp.getErrcode()==0){
                            getIBaseView().getScreenSuccess(listBaseTResp.getData());
                        }
                    }
                });
    }


    @Override
    public void addCommTask(int taskTypeId, String title, int number, String screenshot, String descri, String exampleUrl, int addMoney
            , String speed, String provinceId, String cityId, String link, String qrcodeUrl, int minuteLimit) {
        // Several adjacent arguments share a type, such as provinceId and cityId. Swapping them
        // still compiles but sends the wrong fields.
        HttpFactory.getCommonApi().addCommTask(taskTypeId,title,number,screenshot,descri,exampleUrl,addMoney
                ,speed,provinceId,cityId,link,qrcodeUrl,minuteLimit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {

                        // A non-zero code and a transport error both end in addTaskFail, so the
                        // view always gets exactly one outcome for a submission.
                        if(voidBaseTResp.getErrcode()==0){
                            getIBaseView().addTaskSuccess();
                        }else {
                            getIBaseView().addTaskFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, then the view is told the submission
                        // failed.
                        super.onError(e);
                        getIBaseView().addTaskFail();

                    }
                });
    }
}
