/*
 * Loads the message list and the unread count for IMessageView, and can mark a message read. A
 * refresh runs the base refresh and then requests the unread count. A load-more request fetches
 * the whole list through getMsgList and hands it to RecycleViewDataUtil together with this
 * presenter. All responses are observed on the Android main thread, so the callbacks can update
 * views directly.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.MessageResp;
import com.dalvatia.wateruser.bean.UnReadResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MessagePresenter extends BasePresenterRecycle<MessageContract.IMessageView, MessageResp>
        implements MessageContract.IMessagePresenter {
    public MessagePresenter(MessageContract.IMessageView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void doRefreshReq() {
        super.doRefreshReq();
        // Each refresh also re-fetches the unread count, so the count is requested again whenever
        // the list is reloaded.
        getUnReadCount();
    }

    @Override
    public void doLoadMoreReq(int currentPage, int pageSize) {
        // currentPage and pageSize are not passed on; every load requests the same full list.
        getMsgList();
    }



    @Override
    public void getMsgList() {
        HttpFactory.getCommonApi()
                .getMsgList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<MessageResp>>>() {

                    @Override
                    public void onNext(BaseTResp<List<MessageResp>> baseTResp) {
                        // A non-zero errcode reaches onError as the converter's error. On success,
                        // 0 is passed explicitly as the code.
                        if (baseTResp.getErrcode()==0){
                            RecycleViewDataUtil.loadSuccess(0,baseTResp.getData(),MessagePresenter.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base error handling, the list is switched to its
                        // load-more-failed view.
                        showLoadMoreFailedView();
                    }
                });
    }

    @Override
    public void setMsgRead(int id) {
        HttpFactory.getCommonApi()
                .setRead(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {

                    // The response body is ignored, so the view is not told when this call
                    // completes.
                    @Override
                    public void onNext(BaseTResp<Void> baseTResp) {

                    }
                });
    }

    @Override
    public void getUnReadCount() {
        HttpFactory.getCommonApi()
                .getUnRead()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<UnReadResp>>() {

                    @Override
                    public void onNext(BaseTResp<UnReadResp> baseTResp) {
                        // Only the countUnread field of the response is handed to the view.
                        getIBaseView().getUnReadCountSuccess(baseTResp.getData().getCountUnread());
                    }
                });
    }
}
