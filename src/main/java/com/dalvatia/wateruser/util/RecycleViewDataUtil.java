/*
 * Routes a list load result into a recycler-view presenter. Code 0 hands the list to loadSuccess,
 * and any other code shows the load-more failure view.
 */
package com.dalvatia.wateruser.util;

import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.calralia.quicklibrary.comm.util.log.LogUtil;

import java.util.List;

public class RecycleViewDataUtil {

    static String TAG = RecycleViewDataUtil.class.getSimpleName();

    public static <M> void loadSuccess(int code, List<M> list, BasePresenterRecycle basePresenterRecycle) {
        LogUtil.e(TAG, "loadSuccess :" + code);
        // With no view attached nothing is shown, so a result that arrives after the view is gone
        // is ignored.
        if (basePresenterRecycle.getIBaseView() != null){
            if (code == 0) {
                basePresenterRecycle.loadSuccess(list);
            } else {
                basePresenterRecycle.showLoadMoreFailedView();
            }
        }
    }

    /**
     * This method runs the same steps and logs the same text as loadSuccess.
     */
    public static <M> void loadJavaSuccess(int code, List<M> list, BasePresenterRecycle basePresenterRecycle) {
        LogUtil.e(TAG, "loadSuccess :" + code);
        if (basePresenterRecycle.getIBaseView() != null){
            if (code == 0) {
                basePresenterRecycle.loadSuccess(list);
            } else {
                basePresenterRecycle.showLoadMoreFailedView();
            }
        }
    }
}
