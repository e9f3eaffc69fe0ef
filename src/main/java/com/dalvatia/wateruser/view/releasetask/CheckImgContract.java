/*
 * Pairs the screenshot screen with its presenter: getImg(id) loads the images, and the view
 * receives them through getImgSuccess.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.CheckImgResp;

import java.util.List;

public interface CheckImgContract {
    interface ICheckImgView extends IBaseView<String> {
        void getImgSuccess(List<CheckImgResp> list);
    }
    interface ICheckImgPresenter {

        void getImg(int id);
    }
}
