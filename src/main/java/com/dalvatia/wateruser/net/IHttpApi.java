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
     * @param phone 手机号
     * @param password 密码
     * @param smsCode 验证码
     */
    Observable<BaseTResp<Void>> register(String phone, String password, String smsCode, String inviteCode, String openid, String unionid,
                                         int sex, String nickname, String headImgUrl);

    /**
     * 注册获取验证码
     * */
    Observable<BaseTResp<Void>> getSms(String phone);


    /**
     * 登录接口
     */
    Observable<BaseTResp<LoginResp>> login(String phone, String password);

    /**
     * 设置后台用户所在省市
     */
    Observable<BaseTResp<Void>> setLocation(String province, String city);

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
     * @param parentId 任务大类ID
     */
    Observable<BaseTResp<List<TwoTypeResp>>> getTwoList(int parentId);

    /**
     * 普通任务发布列表
     * @param role 列表角色
     * @param cursor 分页游标
     */
    Observable<BaseTResp<List<CommTaskReleaseResp>>> getCommReleaseList(int role, int cursor, String start, String end, String status);

    /**
     * 获取招募中任务
     * @param role 列表角色
     * @param isNormal 普通任务标记
     * @param exceptTypeId 排除的任务类型ID（逗号分隔）
     */
    Observable<BaseTResp<List<TaskItemResp>>> getTaskList(int role, int isNormal, String exceptTypeId);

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
    Observable<BaseTResp<Void>> waterTiXian(int type);

    /**
     * 水滴明细列表
     * @param cursor 分页游标
     * */
    Observable<BaseTResp<List<CoinDetailResp>>> getWaterDetailList(int cursor, String url);

    /**
     * 申请认证报名
     * @param id 申请任务ID
     * */
    Observable<BaseTResp<ReciveCommTaskResp>> confirmTask(int id);

    /**
     * 发布普通任务
     * @param taskType 任务小类ID
     * @param taskTitle 任务标题
     * @param taskNum 任务人数
     * @param screenshot 截图数量
     * @param taskDetail 任务描述
     * @param exampleUrl 示例图片地址
     * @param price 每人加价
     * @param speed 每分钟限接（0为不限）
     * @param provinceId 省ID
     * @param cityId 城市ID
     * @param taskLink 任务链接
     * @param qrcode 任务二维码地址
     * @param minuteLimit 完成时限（分钟）
     */
    Observable<BaseTResp<Void>> addCommTask(int taskType, String taskTitle, int taskNum, String screenshot, String taskDetail,
                                      String exampleUrl, int price, String speed, String provinceId, String cityId, String taskLink,
                                      String qrcode, int minuteLimit);

    /**
     * 获取微信支付信息
     * @param type 充值水滴标识
     * */
    Observable<BaseTResp<WxPayResp>> getPayInfo(String type);

    /**
     * 支付宝支付
     * @param tradeNo 支付宝交易号
     * */
    Observable<BaseTResp<Void>> aliCodeCharge(String tradeNo);

    /**
     * 获取七牛token
     * */
    Observable<BaseTResp<UploadResp>> getUploadToken();

    /**
     * 驻点巡检任务发布列表
     * @param cursor 分页游标
     * @param role 列表角色
     */
    Observable<BaseTResp<List<StageTaskResp>>> getStageList(int cursor, int role);

    /**
     * 巡检图片
     * @param taskId 任务ID
     */
    Observable<BaseTResp<List<CheckImgResp>>> getCheckImgList(int taskId);

    /**
     * 巡检任务详情
     * @param id 驻点ID
     */
    Observable<BaseTResp<StageTaskDetailResp>> getStageDetail(int id);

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
     * @param token access_token
     * @param openId 用户标识
     */
    Observable<BaseTResp<WxUserInfoResp>> getWxUserInfo(String token, String openId);

    /**
     * 获取正在进行的任务
     * @param status 普通任务状态
     */
    Observable<BaseTResp<List<MyTaskResp>>> getMyTaskList(String status);

    /**
     * 提交日常任务内容
     * @param id 领取记录ID
     * @param screenshotUrl 截图地址（逗号分隔）
     */
    Observable<BaseTResp<Void>> postTask(int id, String screenshotUrl);

    /**
     * 领取驻点巡检任务
     * @param id 任务ID
     */
    Observable<BaseTResp<Void>> reciverStageTask(int id);

    /**
     * 放弃任务
     * @param id 领取记录ID
     */
    Observable<BaseTResp<Void>> giveUpTask(int id);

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
     * @param id 领取记录ID
     */
    Observable<BaseTResp<Void>> shenSu(int id);

    /**
     * 提交申诉图片
     * @param receiveId 领取记录ID
     * @param complainId 投诉理由ID
     */
    Observable<BaseTResp<Void>> tousuImg(int receiveId, String complainId);

    /**
     * 追加任务人数
     * @param taskId 任务ID
     * @param number 追加人数
     */
    Observable<BaseTResp<Void>> addTaskNum(int taskId, String number);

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
    Observable<BaseTResp<Void>> changePwd(String phone, String newPwd, String smsCode);

    /**
     * 驻点筛选
     */
    Observable<BaseTResp<List<TaskScreenResp>>> getTaskScreenList();

    /**
     * 普通任务筛选列表
     * @param role 列表角色
     * @param cursor 分页游标
     * @param isNormal 普通任务标记
     * @param exceptTypeId 排除的任务类型ID（逗号分隔）
     */
    Observable<BaseTResp<List<TaskItemResp>>> getTaskHighList(int role, int cursor, int isNormal, String exceptTypeId);

    /**
     * 获取用户信息
     */
    Observable<BaseTResp<UserResp>> getUserInfo();

    /**
     * 修改普通任务
     * @param taskId 任务ID
     * @param taskDetail 任务描述
     * @param exampleUrl 示例图片地址
     * @param speed 每分钟限接（0为不限）
     * @param provinceId 省ID
     * @param cityId 城市ID
     * @param taskLink 任务链接
     * @param qrcodeUrl 任务二维码地址
     * @param minuteLimit 完成时限（分钟）
     * */
    Observable<BaseTResp<Void>> updateTask(int taskId, String taskDetail, String exampleUrl, String speed,
                                           int provinceId, int cityId, String taskLink, String qrcodeUrl, String minuteLimit);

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
     * @param id 领取记录ID
     */
    Observable<BaseTResp<MyTaskDetailResp>> getMyTaskDetail(int id);

    /**
     * 签到数据
     */
    Observable<BaseTResp<DaySignResp>> daySign();

    /**
     * 报名审核情况
     * @param cursor 分页游标
     * @param type 提现记录类型
     */
    Observable<BaseTResp<List<ConfirmListResp>>> getConfirmList(int cursor, int type);

    /**
     * 用户报名审核条数接口
     */
    Observable<BaseTResp<ConfirmSumResp>> getConfirmSum(int type);

    /**
     * 充值水滴是怎么得来的
     */
    Observable<BaseTResp<HowChargeResp>> getHow();

    /**
     * 发布任务首页
     */
    Observable<BaseTResp<ReleaseHomeResp>> getHomeReleaseData();

}
