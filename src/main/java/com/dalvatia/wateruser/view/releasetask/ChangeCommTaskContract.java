/*
 * Declares the two sides of the task-edit screen: the presenter fetches filter options, provinces,
 * cities and an upload token and submits a task update, and each result comes back through the
 * matching success method on the view.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;

import java.util.List;

public interface ChangeCommTaskContract {
    interface IChangeCommTaskView extends IBaseView<String> {
        void getScreenSuccess(List<TaskScreenResp> screenList);//获取筛选回调
        void updateSuccess();//修改任务
        void getProvinceSuccess(List<ProvinceResp> data);
        void getCitySuccess(List<CityResp> data);
        void getTokenSuccess(String uploadToken);
    }

    interface IChangeCommTaskPresenter {

        void getScreen();
        /**
         * Every field of the edit is passed in one call, and speed and minuteLimit travel as
         * strings rather than numbers.
         */
        void updateTask(int id, String descri, String exampleUrl, String speed, int provinceId, int cityId, String link, String qrcodeUrl, String minuteLimit);
        void getProvinceList();
        void getCityList(int provinceId);
        void getToken();
    }
}
