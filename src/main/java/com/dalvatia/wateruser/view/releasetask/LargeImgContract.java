/*
 * Defines the calls the large-image screen's view and presenter make to each other: fetch
 * complaint reasons and submit a complaint.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.TousuReasonResp;

import java.util.List;

public interface LargeImgContract {

     interface ILargeImgPresenter {
         void tousuTask(int receiveId, String reasonId);
         void getReason();
    }

     interface ILargeImgView extends IBaseView<String>{
         void tousuSuccess();
         void getReasonSuccess(List<TousuReasonResp> response);
    }
}
