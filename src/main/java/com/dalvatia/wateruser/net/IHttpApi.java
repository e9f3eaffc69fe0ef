package com.dalvatia.wateruser.net;

import com.dalvatia.wateruser.bean.BaseTResp;
import com.dalvatia.wateruser.bean.ChargeQrcodeResp;
import com.dalvatia.wateruser.bean.CheckImgResp;
import com.dalvatia.wateruser.bean.CityResp;
import com.dalvatia.wateruser.bean.CoinDetailResp;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.bean.ConfirmListResp;
import com.dalvatia.wateruser.bean.ConfirmSumResp;
import com.dalvatia.wateruser.bean.DaySignResp;
import com.dalvatia.wateruser.bean.HomeResp;
import com.dalvatia.wateruser.bean.HowChargeResp;
import com.dalvatia.wateruser.bean.InviteMainResp;
import com.dalvatia.wateruser.bean.LoginResp;
import com.dalvatia.wateruser.bean.MessageResp;
import com.dalvatia.wateruser.bean.MyInviteResp;
import com.dalvatia.wateruser.bean.MyTaskDetailResp;
import com.dalvatia.wateruser.bean.MyTaskResp;
import com.dalvatia.wateruser.bean.OneTypeResp;
import com.dalvatia.wateruser.bean.ProvinceResp;
import com.dalvatia.wateruser.bean.ReciveCommTaskResp;
import com.dalvatia.wateruser.bean.ReleaseHomeResp;
import com.dalvatia.wateruser.bean.StageTaskDetailResp;
import com.dalvatia.wateruser.bean.StageTaskResp;
import com.dalvatia.wateruser.bean.TaskDetailResp;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.bean.TousuReasonResp;
import com.dalvatia.wateruser.bean.TwoTypeResp;
import com.dalvatia.wateruser.bean.UnReadResp;
import com.dalvatia.wateruser.bean.UpgradeInfoResp;
import com.dalvatia.wateruser.bean.UploadResp;
import com.dalvatia.wateruser.bean.UserResp;
import com.dalvatia.wateruser.bean.WaterCoinDetailResp;
import com.dalvatia.wateruser.bean.WxPayResp;
import com.dalvatia.wateruser.bean.WxTokenResp;
import com.dalvatia.wateruser.bean.WxUserInfoResp;

import java.util.List;

import rx.Observable;

/**
 * http请求定义方式
 */

public interface IHttpApi {

    /**
     * 检查升级
     */
    Observable<BaseTResp<UpgradeInfoResp>> checkVersion();

    /**
     * 注册
     * @param name 姓名
     * @param phone 手机号
     * @param code 验证码
     */
    Observable<BaseTResp<Void>> register(String name, String phone, String code, String nickname, String province, String city,
                                         int gender, String inviteCode, String avatarUrl);

    /**
     * 注册获取验证码
     * */
    Observable<BaseTResp<Void>> getSms(String phone);


    /**
     * 登录接口
     */
    Observable<BaseTResp<LoginResp>> login(String username, String password);

    /**
     * 设置后台用户经纬度
     */
    Observable<BaseTResp<Void>> setLocation(String longitude, String latitude);

    /**
     * 所有省
     * */
    Observable<BaseTResp<List<ProvinceResp>>> getProvinceList();

    /**
     * 获取城市
     * @param provinceId 省id
     * */
    Observable<BaseTResp<List<CityResp>>> getCityList(int provinceId);

    /**
     * 获取首页数据
     */
    Observable<BaseTResp<HomeResp>> getHomeData();

    /**
     * 获取任务大类
     */
    Observable<BaseTResp<List<OneTypeResp>>> getOneList();

    /**
     * 获取任务小类
     * @param pid 任务大类ID
     */
    Observable<BaseTResp<List<TwoTypeResp>>> getTwoList(int pid);

    /**
     * 普通任务发布列表
     * @param userId 用户ID
     * @param page 分页页码
     */
    Observable<BaseTResp<List<CommTaskReleaseResp>>> getCommReleaseList(int userId, int page, String startHour, String endHour, String status);

    /**
     * 获取招募中任务
     * @param page 分页页码
     * @param pageSize 分页大小
     * @param cityName 城市名
     */
    Observable<BaseTResp<List<TaskItemResp>>> getTaskList(int page, int pageSize, String cityName);

    /**
     * 获取普通任务详情
     * @param id 普通任务ID
     * */
    Observable<BaseTResp<TaskDetailResp>> getTaskDetail(int id);

    /**
     * 获取充值水滴二维码
     */
    Observable<BaseTResp<ChargeQrcodeResp>> getChargeQrcode();

    /**
     * 申请提现
     * */
    Observable<BaseTResp<Void>> waterTiXian(int amount);

    /**
     * 水滴明细列表
     * @param page 分页页码
     * */
    Observable<BaseTResp<List<CoinDetailResp>>> getWaterDetailList(int page, String dateStr);

    /**
     * 申请认证报名
     * @param id 申请任务ID
     * */
    Observable<BaseTResp<ReciveCommTaskResp>> confirmTask(int id);

    /**
     * 发布普通任务
     * @param taskId 任务大类ID
     * @param taskTwoId 任务小类ID
     * @param contactPrice 联系费用
     * @param contact 联系人
     * @param phone 联系电话
     * @param critical 是否紧急
     * @param userCount 录用人数
     * @param beginDate 开始时间
     * @param endDate 结束时间
     * @param addr 任务地址
     * @param describe 任务描述
     * @param scenePic 现场图片地址
     * @param isSchool 校园(0小区,1校园)
     */
    Observable<BaseTResp<Void>> addCommTask(int taskId, String taskTwoId, int contactPrice, String contact, String phone, String critical,
                                      int userCount, String beginDate, String endDate, String addr, String describe,
                                      String scenePic, int isSchool);

    /**
     * 获取微信支付信息
     * @param identify 充值水滴标识
     * */
    Observable<BaseTResp<WxPayResp>> getPayInfo(String identify);

    /**
     * 支付宝支付
     * @param identify 充值水滴标识
     * */
    Observable<BaseTResp<Void>> aliCodeCharge(String identify);

    /**
     * 获取七牛token
     * */
    Observable<BaseTResp<UploadResp>> getUploadToken();

    /**
     * 驻点巡检任务发布列表
     * @param taskId 任务ID
     * @param pageIndex 分页页码
     */
    Observable<BaseTResp<List<StageTaskResp>>> getStageList(int taskId, int pageIndex);

    /**
     * 巡检图片
     * @param taskId 任务ID
     */
    Observable<BaseTResp<List<CheckImgResp>>> getCheckImgList(int taskId);

    /**
     * 巡检任务详情
     * @param stageId 驻点ID
     */
    Observable<BaseTResp<StageTaskDetailResp>> getStageDetail(int stageId);

    /**
     * 获取账户水滴详情
     */
    Observable<BaseTResp<WaterCoinDetailResp>> getWaterCoinDetail();

    /**
     * 微信access_token
     * @param code code
     */
    Observable<BaseTResp<WxTokenResp>> getWxToken(String code);

    /**
     * 微信用户信息
     * @param access_token access_token
     * @param open 用户标识
     */
    Observable<BaseTResp<WxUserInfoResp>> getWxUserInfo(String access_token, String open);

    /**
     * 获取正在进行的任务
     * @param status 普通任务状态
     */
    Observable<BaseTResp<List<MyTaskResp>>> getMyTaskList(String status);

    /**
     * 提交日常任务内容
     * @param missionId 任务ID
     * @param content 任务内容
     */
    Observable<BaseTResp<Void>> postTask(int missionId, String content);

    /**
     * 领取驻点巡检任务
     * @param mId 任务ID
     */
    Observable<BaseTResp<Void>> reciverStageTask(int mId);

    /**
     * 放弃任务
     * @param taskId 任务ID
     */
    Observable<BaseTResp<Void>> giveUpTask(int taskId);

    /**
     * 开始任务
     * @param taskId 任务ID
     */
    Observable<BaseTResp<Void>> startTask(int taskId);

    /**
     * 获取未读消息
     */
    Observable<BaseTResp<UnReadResp>> getUnRead();

    /**
     * 获取消息列表
     */
    Observable<BaseTResp<List<MessageResp>>> getMsgList();

    /**
     * 设置为已读
     */
    Observable<BaseTResp<Void>> setRead(int id);

    /**
     * 驻点掉线申诉
     * @param pid drop_line_id
     */
    Observable<BaseTResp<Void>> shenSu(int pid);

    /**
     * 提交申诉图片
     * @param id drop_line_id
     * @param fullPath 图片地址
     */
    Observable<BaseTResp<Void>> tousuImg(int id, String fullPath);

    /**
     * 上班打卡
     * @param id 任务ID
     * @param content 打卡内容
     */
    Observable<BaseTResp<Void>> addTaskNum(int id, String content);

    /**
     * 驻点任务邀请列表
     */
    Observable<BaseTResp<InviteMainResp>> getInviteMain();

    /**
     * 驻点投诉原因
     */
    Observable<BaseTResp<List<TousuReasonResp>>> getReasonList();

    /**
     * 修改密码
     */
    Observable<BaseTResp<Void>> changePwd(String phone, String code, String pwd);

    /**
     * 驻点筛选
     */
    Observable<BaseTResp<List<TaskScreenResp>>> getTaskScreenList();

    /**
     * 普通任务筛选列表
     * @param page 分页页码
     * @param limit 分页大小
     * @param is_urgent 是否紧急(0普通 1 紧急)
     * @param period 自定义筛选作为时间
     */
    Observable<BaseTResp<List<TaskItemResp>>> getTaskHighList(int page, int limit, int is_urgent, String period);

    /**
     * 获取用户信息
     */
    Observable<BaseTResp<UserResp>> getUserInfo();

    /**
     * 修改普通任务
     * @param id 任务ID
     * @param taskType 任务类型
     * @param taskContent 任务描述（过程）
     * @param address 任务地址
     * @param stratHour 开始小时
     * @param endHour 结束小时
     * @param contactName 联系人
     * @param contactPhone 联系人电话
     * @param scenePic 现场图片地址
     * */
    Observable<BaseTResp<Void>> updateTask(int id, String taskType, String taskContent, String address,
                                           int stratHour, int endHour, String contactName, String contactPhone, String scenePic);

    /**
     * 关闭发布中的任务
     * @param id 任务ID
     */
    Observable<BaseTResp<Void>> stopTask(int id);

    /**
     * 我的邀请码状态
     */
    Observable<BaseTResp<List<MyInviteResp>>> getInviteList();

    /**
     * 我的任务详情
     * @param missionId 任务ID
     */
    Observable<BaseTResp<MyTaskDetailResp>> getMyTaskDetail(int missionId);

    /**
     * 签到数据
     */
    Observable<BaseTResp<DaySignResp>> daySign();

    /**
     * 报名审核情况
     * @param status 0报名中 1报名成功 2报名失败 3工作中 4待签收 5已结束
     * @param pageIndex 分页页码
     */
    Observable<BaseTResp<List<ConfirmListResp>>> getConfirmList(int status, int pageIndex);

    /**
     * 用户报名审核条数接口
     */
    Observable<BaseTResp<ConfirmSumResp>> getConfirmSum(int status);

    /**
     * 充值水滴是怎么得来的
     */
    Observable<BaseTResp<HowChargeResp>> getHow();

    /**
     * 发布任务首页
     */
    Observable<BaseTResp<ReleaseHomeResp>> getHomeReleaseData();

}
