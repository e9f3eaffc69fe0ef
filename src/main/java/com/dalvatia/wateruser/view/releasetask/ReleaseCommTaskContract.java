/*
 * Defines the calls between the common-task release screen and its presenter: load type, province
 * and city lists, an upload token and screen options, then submit the task.
 */
package com.dalvatia.wateruser.view.releasetask;

import com.calralia.quicklibrary.comm.base.mvp.IBaseView;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.OneTypeResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.bean.TwoTypeResp;

import java.util.List;

public interface ReleaseCommTaskContract {

     interface IReleaseCommTaskPresenter {
         void getOneList();
         /**
          * Takes the id of a first-level type to load its second-level types.
          */
         void getTwoList(int parentId);

         void getProvinceList();
         void getCityList(int provinceId);
         void getToken();
         void getScreen();
         /**
          * Both success and failure of the submission get a view callback (addTaskSuccess or
          * addTaskFail); the list loaders report only success.
          */
         void addCommTask(int taskTypeId, String title, int number, String screenshot, String descri, String exampleUrl, int addMoney, String speed, String provinceId, String cityId, String link, String qrcodeUrl, int minuteLimit);
    }

     interface IReleaseCommTaskView extends IBaseView<String>{
         void getOneSuccess(List<OneTypeResp> response);
         void getTwoSuccess(List<TwoTypeResp> response);
         void getProvinceSuccess(List<ProvinceResp> response);
         void getCitySuccess(List<CityResp> response);
         void getTokenSuccess(String response);
         void getScreenSuccess(List<TaskScreenResp> response);
         void addTaskSuccess();
         void addTaskFail();
    }
}
