/*
 * Fetches the screenshot records of a task and reshapes them for the grid before passing them to
 * the view. When errcode is 0, a record whose screenshotUrl holds comma-separated URLs becomes two
 * records that share id, timestamp, the full URL string and status, each with one part as
 * small_url; other records pass unchanged. Any other errcode sends the raw data straight to the
 * view.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenter;
import com.calralia.quicklibrary.comm.util.StringUtil;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CheckImgResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CheckImgPresenter extends BasePresenter<CheckImgContract.ICheckImgView> implements CheckImgContract.ICheckImgPresenter {

    public CheckImgPresenter(CheckImgContract.ICheckImgView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void getImg(int id) {
        HttpFactory.getCommonApi().getCheckImgList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<CheckImgResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CheckImgResp>> listBaseTResp) {
                        if (listBaseTResp.getErrcode() == 0) {
                            int size = listBaseTResp.getData().size();
                            List<CheckImgResp> respList = new ArrayList<>();

                            for (int i = 0; i < size; i++) {
                                CheckImgResp checkImgResp = listBaseTResp.getData().get(i);
                                // split drops trailing empty strings, so "a.jpg," gives one part
                                // and stays a single record, while "a.jpg,b.jpg,c.jpg" yields two
                                // records with small_url a.jpg and b.jpg and no record for c.jpg.
                                if (StringUtil.isNotEmpty(checkImgResp.getScreenshotUrl()) && checkImgResp.getScreenshotUrl().split(",").length > 1) {
                                    //获取到的url多个，
                                    String[] split = checkImgResp.getScreenshotUrl().split(",");
                                    //拆成两个条目
                                    CheckImgResp checkImgResp1 = new CheckImgResp();
                                    CheckImgResp checkImgResp2 = new CheckImgResp();
                                    checkImgResp1.setId(checkImgResp.getId());
                                    checkImgResp1.setPostTimestamp(checkImgResp.getPostTimestamp());
                                    checkImgResp1.setScreenshotUrl(checkImgResp.getScreenshotUrl());
                                    checkImgResp1.setStatus(checkImgResp.getStatus());
                                    checkImgResp1.setSmall_url(split[0]);

                                    checkImgResp2.setId(checkImgResp.getId());
                                    checkImgResp2.setPostTimestamp(checkImgResp.getPostTimestamp());
                                    checkImgResp2.setScreenshotUrl(checkImgResp.getScreenshotUrl());
                                    checkImgResp2.setStatus(checkImgResp.getStatus());
                                    checkImgResp2.setSmall_url(split[1]);

                                    respList.add(checkImgResp1);
                                    respList.add(checkImgResp2);

                                } else {
                                    // Single-URL records are kept as received, with small_url left
                                    // untouched.
                                    respList.add(checkImgResp);
                                }
                            }

                            // Order is preserved: each split pair sits where its original record
                            // stood.
                            getIBaseView().getImgSuccess(respList);
                        } else {
                            // With a non-zero errcode the unfiltered data goes to the view, where
                            // a null or empty list shows the no-data text.
                            getIBaseView().getImgSuccess(listBaseTResp.getData());
                        }
                    }
                });
    }
}
