/*
 * Loads the released-task list for the fragment and runs task actions through
 * HttpFactory.getCommonApi(). Paging uses a cursor: the first page sends 0, and each later page
 * sends the id of the last row already in the view's adapter, with the date and status filters
 * read from the view on every request. Every response is delivered on the Android main thread.
 * List data goes to RecycleViewDataUtil.loadSuccess, while each action shows a toast and asks the
 * view to auto-refresh.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.callback.YSubscriber;
import com.dalvatia.wateruser.net.HttpFactory;
import com.dalvatia.wateruser.util.RecycleViewDataUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CommReleaseTaskListPresenter extends BasePresenterRecycle<CommReleaseTaskListContract.ICommReleaseTaskListView, CommTaskReleaseResp> implements CommReleaseTaskListContract.ICommReleaseTaskListPresenter {
    public CommReleaseTaskListPresenter(CommReleaseTaskListContract.ICommReleaseTaskListView iBaseView) {
        super(iBaseView);
    }

    /**
     * Page 1 sends cursor 0; later pages continue after the last loaded row, so with 20 rows
     * loaded and the last id 57 the request uses cursor 57. mPageSize is not sent.
     */
    @Override
    public void doLoadMoreReq(int currentPage, int mPageSize) {
        if (currentPage == 1) {
            getCommTaskList(0, getIBaseView().getStartTime(),
                    getIBaseView().getEndTime(), getIBaseView().getStatus());
        } else {
            if (getIBaseView().getCommReleaseAdapter() != null) {
                if (getIBaseView().getCommReleaseAdapter().getData() != null) {
                    int size = getIBaseView().getCommReleaseAdapter().getData().size();
                    int lastId = getIBaseView().getCommReleaseAdapter().getData().get(size - 1).getId();
                    getCommTaskList(lastId, getIBaseView().getStartTime(), getIBaseView().getEndTime(), getIBaseView().getStatus());
                }
            }
        }
    }

    @Override
    public void getCommTaskList(int cursor, String startTime, String endTime, String status) {
        // The first argument is fixed at 1 for every call; only the cursor and the three filters
        // vary.
        HttpFactory.getCommonApi().getCommReleaseList(1, cursor,
                startTime, endTime, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<List<CommTaskReleaseResp>>>() {
                    @Override
                    public void onNext(BaseTResp<List<CommTaskReleaseResp>> listBaseTResp) {
                        // The error code, the data and this presenter go to
                        // RecycleViewDataUtil.loadSuccess, which places the rows into the list.
                        RecycleViewDataUtil.loadSuccess(listBaseTResp.getErrcode(), listBaseTResp.getData(),
                                CommReleaseTaskListPresenter.this);
                    }
                });
    }

    @Override
    public void stopTasl(int id) {
        HttpFactory.getCommonApi().stopTask(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        ToastUtil.shortShow("暂停成功");
                        // Reloads the list after a successful pause so the row shows its new
                        // state; addTaskNumber and startTask do the same.
                        getIBaseView().doAutoRefresh();
                    }
                });

    }

    @Override
    public void addTaskNumber(int id, String number) {
        HttpFactory.getCommonApi().addTaskNum(id, number).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        ToastUtil.shortShow("追加人数成功");
                        getIBaseView().doAutoRefresh();
                    }
                });
    }

    @Override
    public void startTask(int id) {
        HttpFactory.getCommonApi().startTask(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YSubscriber<BaseTResp<Void>>() {
                    @Override
                    public void onNext(BaseTResp<Void> voidBaseTResp) {
                        ToastUtil.shortShow("开始成功");
                        getIBaseView().doAutoRefresh();
                    }
                });
    }
}
