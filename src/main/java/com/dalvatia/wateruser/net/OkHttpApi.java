/*
 * Builds the app's server calls for IHttpApi, one method per endpoint, each returning an rx
 * Observable of BaseTResp. Every method starts an OkGo POST to a RequestUrl constant, or to a URL
 * the caller passes in getWaterDetailList. It attaches form parameters and passes the request to
 * getCall with a converter and RxAdapter.create(). List payloads are parsed with ListJsonConvert,
 * while single objects and Void results use JsonConvert. The class keeps no state, so its methods
 * can be called in any order, and nothing here subscribes to the Observables it returns.
 */
package com.dalvatia.wateruser.net;

import com.calralia.quicklibrary.comm.util.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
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
import com.dalvatia.wateruser.callback.JsonConvert;
import com.dalvatia.wateruser.callback.ListJsonConvert;

import java.util.List;

import rx.Observable;

/**
 * Holds no fields, and each method builds a fresh request, so no parameters or request state carry
 * over from one call to the next.
 */
public class OkHttpApi implements IHttpApi {
    @Override
    public Observable<BaseTResp<LoginResp>> login(String phone, String password) {
        // The explicit type argument on post keeps the chain typed as BaseTResp<LoginResp> through
        // getCall. The empty braces on the converter create an anonymous subclass, which keeps the
        // full parameterized type in its generic superclass at runtime. Without them, only the
        // erased JsonConvert class would remain.
        return OkGo.<BaseTResp<LoginResp>>post(RequestUrl.LOGIN_URL)
                .params("phone", phone)
                .params("password", password)
                .getCall(new JsonConvert<BaseTResp<LoginResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<CoinDetailResp>>> getWaterDetailList(int cursor, String url) {
        // This is the only method whose endpoint comes from the caller rather than RequestUrl, so
        // the same list shape can be fetched from whichever URL is passed. cursor is always sent
        // alongside it.
        return OkGo.<BaseTResp<List<CoinDetailResp>>>post(url)
                .params("cursor", cursor)
                .getCall(new ListJsonConvert<BaseTResp<List<CoinDetailResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<HomeResp>> getHomeData() {
        // Sends no form parameters of its own, only the empty POST to the home endpoint.
        return OkGo.<BaseTResp<HomeResp>>post(RequestUrl.HOME_DATA_URL)
                .getCall(new JsonConvert<BaseTResp<HomeResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<MessageResp>>> getMsgList() {
        return OkGo.<BaseTResp<List<MessageResp>>>post(RequestUrl.MSG_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<MessageResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<ConfirmListResp>>> getConfirmList(int cursor, int type) {
        // cursor and type are both always sent as form values. getConfirmSum sends the same type
        // key without a cursor.
        return OkGo.<BaseTResp<List<ConfirmListResp>>>post(RequestUrl.CONFIRM_LIST_URL)
                .params("cursor", cursor)
                .params("type", type)
                .getCall(new ListJsonConvert<BaseTResp<List<ConfirmListResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<ConfirmSumResp>> getConfirmSum(int type) {
        // Takes the same type key as getConfirmList but has no cursor, and parses one summary
        // object instead of a list.
        return OkGo.<BaseTResp<ConfirmSumResp>>post(RequestUrl.CONFIRM_SUM)
                .params("type", type)
                .getCall(new JsonConvert<BaseTResp<ConfirmSumResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<WxTokenResp>> getWxToken(String code) {
        // The caller's code string goes out under the key code, with no empty check.
        return OkGo.<BaseTResp<WxTokenResp>>post(RequestUrl.GET_WX_TOKEN)
                .params("code", code)
                .getCall(new JsonConvert<BaseTResp<WxTokenResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<UserResp>> getUserInfo() {
        // Sends no parameters; the result is parsed as a single UserResp.
        return OkGo.<BaseTResp<UserResp>>post(RequestUrl.GET_USER_INFO_URL)
                .getCall(new JsonConvert<BaseTResp<UserResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<TaskScreenResp>>> getTaskScreenList() {
        // Sends no parameters and parses the reply as a list, so ListJsonConvert is used rather
        // than JsonConvert.
        return OkGo.<BaseTResp<List<TaskScreenResp>>>post(RequestUrl.GET_TASK_TYPE_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<TaskScreenResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<TaskItemResp>>> getTaskList(int role, int isNormal, String exceptTypeId) {
        // The request is kept in a variable instead of a single chain so that a key can be added
        // conditionally before getCall. role and isNormal are always sent.
        PostRequest postRequest = OkGo.post(RequestUrl.TASK_LIST_URL);
        postRequest.params("role", role);
        postRequest.params("isNormal", isNormal);
        // exceptTypeId is left off entirely when StringUtil.isNotEmpty rejects it, so the server
        // receives no such key rather than an empty one.
        if (StringUtil.isNotEmpty(exceptTypeId)) {
            postRequest.params("exceptTypeId", exceptTypeId);
        }
        // The returned Observable is parsed as a list of TaskItemResp, the same element type as
        // getTaskHighList.
        return postRequest.getCall(new ListJsonConvert<BaseTResp<List<TaskItemResp>>>() {
        }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<TaskItemResp>>> getTaskHighList(int role, int cursor, int isNormal, String exceptTypeId) {
        // Uses the same endpoint, the same always-sent role and isNormal, and the same optional
        // exceptTypeId rule as getTaskList. The only difference on the wire is the added cursor
        // key.
        PostRequest postRequest = OkGo.post(RequestUrl.TASK_LIST_URL);
        postRequest.params("role", role);
        postRequest.params("isNormal", isNormal);
        postRequest.params("cursor", cursor);
        if (StringUtil.isNotEmpty(exceptTypeId)) {
            postRequest.params("exceptTypeId", exceptTypeId);
        }
        return postRequest.getCall(new ListJsonConvert<BaseTResp<List<TaskItemResp>>>() {
        }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<TaskDetailResp>> getTaskDetail(int id) {
        // Sends the task id under the key id and parses a single TaskDetailResp.
        return OkGo.<BaseTResp<TaskDetailResp>>post(RequestUrl.COMM_TASK_Detail_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<TaskDetailResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<ReciveCommTaskResp>> confirmTask(int id) {
        // Uses the same id key as getTaskDetail but posts to the receive endpoint and parses a
        // ReciveCommTaskResp.
        return OkGo.<BaseTResp<ReciveCommTaskResp>>post(RequestUrl.RECIVER_COMM_TASK_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<ReciveCommTaskResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<MyTaskDetailResp>> getMyTaskDetail(int id) {
        // Sends id under the key id and parses a MyTaskDetailResp, a different detail type from
        // getTaskDetail.
        return OkGo.<BaseTResp<MyTaskDetailResp>>post(RequestUrl.MY_TASK_Detail_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<MyTaskDetailResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<MyTaskResp>>> getMyTaskList(String status) {
        PostRequest postRequest = OkGo.post(RequestUrl.MY_TASK_LIST_URL);
        // "-1" works as a no-filter value. A status of "-1" sends no status key, and neither does
        // a value StringUtil.isNotEmpty rejects, while "2" sends status=2.
        if (StringUtil.isNotEmpty(status) && !"-1".equals(status)) {
            postRequest.params("status", status);
        }
        return postRequest.getCall(new ListJsonConvert<BaseTResp<List<MyTaskResp>>>() {
        }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<UploadResp>> getUploadToken() {
        // Sends no parameters and parses a single UploadResp.
        return OkGo.<BaseTResp<UploadResp>>post(RequestUrl.GET_UPLOAD_TOKEN_URL)
                .getCall(new JsonConvert<BaseTResp<UploadResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> postTask(int id, String screenshotUrl) {
        // id and screenshotUrl are both sent as given. The Void payload means only BaseTResp's own
        // fields carry the outcome.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.POST_TASK_URL)
                .params("id", id)
                .params("screenshotUrl", screenshotUrl)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<StageTaskResp>>> getStageList(int cursor, int role) {
        // Sends cursor and role unconditionally, unlike getTaskList, where an extra key is
        // optional.
        return OkGo.<BaseTResp<List<StageTaskResp>>>post(RequestUrl.GET_STAGE_TASK_URL)
                .params("cursor", cursor)
                .params("role", role)
                .getCall(new ListJsonConvert<BaseTResp<List<StageTaskResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<StageTaskDetailResp>> getStageDetail(int id) {
        // Sends id under the key id and parses a StageTaskDetailResp.
        return OkGo.<BaseTResp<StageTaskDetailResp>>post(RequestUrl.GET_STAGE_DETAIL_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<StageTaskDetailResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> reciverStageTask(int id) {
        // Sends the stage task id under id; the result carries no payload beyond BaseTResp.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.RECIVER_STAGE_TASK_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<MyInviteResp>>> getInviteList() {
        // Sends no parameters and parses a list of MyInviteResp.
        return OkGo.<BaseTResp<List<MyInviteResp>>>post(RequestUrl.GET_INVITE_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<MyInviteResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> getSms(String phone) {
        // Sends only phone; the Void payload leaves success or failure to BaseTResp.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.GET_SMS_URL)
                .params("phone", phone)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    /**
     * The password goes out under the key password, the same key that login and changePwd use.
     */
    @Override
    public Observable<BaseTResp<Void>> register(String phone, String password, String smsCode, String inviteCode, String openid, String unionid, int sex, String nickname, String headImgUrl) {
        // All nine values are sent as given, with no emptiness checks like those in getTaskList.
        // sex goes out as an int, and every other field as a string.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.REGISTER_URL)
                .params("phone", phone)
                .params("password", password)
                .params("smsCode", smsCode)
                .params("inviteCode", inviteCode)
                .params("openid", openid)
                .params("unionid", unionid)
                .params("sex", sex)
                .params("nickname", nickname)
                .params("headImgUrl", headImgUrl)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<ReleaseHomeResp>> getHomeReleaseData() {
        // Sends no parameters and parses a single ReleaseHomeResp.
        return OkGo.<BaseTResp<ReleaseHomeResp>>post(RequestUrl.RELEASE_HOME_URL)
                .getCall(new JsonConvert<BaseTResp<ReleaseHomeResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<OneTypeResp>>> getOneList() {
        // Sends no parameters and returns a list of OneTypeResp. Its entries come from the same
        // server as the parentId that getTwoList takes.
        return OkGo.<BaseTResp<List<OneTypeResp>>>post(RequestUrl.ONE_TYPE_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<OneTypeResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<TwoTypeResp>>> getTwoList(int parentId) {
        // parentId is always sent as an int and selects which TwoTypeResp list comes back.
        return OkGo.<BaseTResp<List<TwoTypeResp>>>post(RequestUrl.TWO_TYPE_URL)
                .params("parentId", parentId)
                .getCall(new ListJsonConvert<BaseTResp<List<TwoTypeResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<ProvinceResp>>> getProvinceList() {
        // Sends no parameters and parses a list of ProvinceResp.
        return OkGo.<BaseTResp<List<ProvinceResp>>>post(RequestUrl.GET_PROVINCE_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<ProvinceResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<CityResp>>> getCityList(int provinceId) {
        // provinceId is sent as an int, whereas addCommTask sends its provinceId as a string.
        return OkGo.<BaseTResp<List<CityResp>>>post(RequestUrl.GET_CITY_URL)
                .params("provinceId", provinceId)
                .getCall(new ListJsonConvert<BaseTResp<List<CityResp>>>() {
                }, RxAdapter.create());
    }

    /**
     * Java names differ from the wire keys. taskType is sent as taskTypeId, taskTitle as title,
     * taskNum as number, taskDetail as descri, price as addMoney, taskLink as link and qrcode as
     * qrcodeUrl. Renaming a key here changes what the server receives.
     */
    @Override
    public Observable<BaseTResp<Void>> addCommTask(int taskType, String taskTitle, int taskNum, String screenshot, String taskDetail, String exampleUrl, int price, String speed, String provinceId, String cityId, String taskLink, String qrcode, int minuteLimit) {
        // All thirteen keys are sent unconditionally. price, an int, goes out as addMoney, and
        // minuteLimit is sent as an int.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.ADD_COMM_TASK_URL)
                .params("taskTypeId", taskType)
                .params("title", taskTitle)
                .params("number", taskNum)
                .params("screenshot", screenshot)
                .params("descri", taskDetail)
                .params("exampleUrl", exampleUrl)
                .params("addMoney", price)
                .params("speed", speed)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("link", taskLink)
                .params("qrcodeUrl", qrcode)
                .params("minuteLimit", minuteLimit)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<CommTaskReleaseResp>>> getCommReleaseList(int role, int cursor, String start, String end, String status) {
        // Posts to TASK_LIST_URL, the same endpoint as getTaskList and getTaskHighList. It differs
        // from them in its parameters and in parsing the reply into CommTaskReleaseResp.
        PostRequest postRequest = OkGo.post(RequestUrl.TASK_LIST_URL);
        postRequest.params("role", role);
        postRequest.params("cursor", cursor);
        // end is sent only under the start check, and as given. If start is empty, neither key is
        // sent; if start is set, both keys are sent, even when end is empty.
        if (StringUtil.isNotEmpty(start)) {
            postRequest.params("start", start);
            postRequest.params("end", end);
        }
        // Same "-1" no-filter rule as getMyTaskList: "-1" or a value StringUtil.isNotEmpty rejects
        // sends no status key.
        if (StringUtil.isNotEmpty(status) && !"-1".equals(status)) {
            postRequest.params("status", status);
        }
        return postRequest.getCall(new ListJsonConvert<BaseTResp<List<CommTaskReleaseResp>>>() {
        }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> stopTask(int taskId) {
        // taskId is sent under the key id, as are the ids in startTask and giveUpTask.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.STOP_TASK_URL)
                .params("id", taskId)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> addTaskNum(int taskId, String number) {
        // number is sent as a string here, while addCommTask sends its number as an int.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.ADD_TASK_NUM_URL)
                .params("id", taskId)
                .params("number", number)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> updateTask(int taskId, String taskDetail, String exampleUrl, String speed, int provinceId, int cityId, String taskLink, String qrcodeUrl, String minuteLimit) {
        // Shares the wire keys descri, link and qrcodeUrl with addCommTask. Here, though,
        // provinceId and cityId are ints and minuteLimit is a string, the reverse of addCommTask's
        // types. taskTypeId, title, number, screenshot and addMoney are not sent.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.UPDATE_COMM_TASK_URL)
                .params("id", taskId)
                .params("descri", taskDetail)
                .params("exampleUrl", exampleUrl)
                .params("speed", speed)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("link", taskLink)
                .params("qrcodeUrl", qrcodeUrl)
                .params("minuteLimit", minuteLimit)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<CheckImgResp>>> getCheckImgList(int taskId) {
        // taskId goes out under the key id, and the reply is parsed as a list of CheckImgResp.
        return OkGo.<BaseTResp<List<CheckImgResp>>>post(RequestUrl.GET_COMM_IMG_LIST_URL)
                .params("id", taskId)
                .getCall(new ListJsonConvert<BaseTResp<List<CheckImgResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<WxPayResp>> getPayInfo(String type) {
        // type is sent as a string here, while waterTiXian and getConfirmSum send their type key
        // as an int.
        return OkGo.<BaseTResp<WxPayResp>>post(RequestUrl.GET_PAY_INFO_URL)
                .params("type", type)
                .getCall(new JsonConvert<BaseTResp<WxPayResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<WxUserInfoResp>> getWxUserInfo(String token, String openId) {
        // The token parameter is sent under accessToken and openId under openid; these keys are
        // named differently from the Java parameters.
        return OkGo.<BaseTResp<WxUserInfoResp>>post(RequestUrl.GET_WX_USER_INFO_URL)
                .params("accessToken", token)
                .params("openid", openId)
                .getCall(new JsonConvert<BaseTResp<WxUserInfoResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> giveUpTask(int id) {
        // Sends id under the key id; the Void payload leaves the outcome to BaseTResp.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.GIVP_UP_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<UpgradeInfoResp>> checkVersion() {
        // Sends no parameters and parses a single UpgradeInfoResp.
        return OkGo.<BaseTResp<UpgradeInfoResp>>post(RequestUrl.GET_VERSION_URL)
                .getCall(new JsonConvert<BaseTResp<UpgradeInfoResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> tousuImg(int receiveId, String complainId) {
        // receiveId is sent as an int and complainId as a string, both unconditionally.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.TOUSU_TASK_IMG_URL)
                .params("receiveId", receiveId)
                .params("complainId", complainId)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<UnReadResp>> getUnRead() {
        // Sends no parameters and parses a single UnReadResp.
        return OkGo.<BaseTResp<UnReadResp>>post(RequestUrl.GET_UNREAD_URL)
                .getCall(new JsonConvert<BaseTResp<UnReadResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> setRead(int id) {
        // Sends only id under the key id; the result carries no payload.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.SET_MSG_READ_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<List<TousuReasonResp>>> getReasonList() {
        // Sends no parameters and parses a list of TousuReasonResp.
        return OkGo.<BaseTResp<List<TousuReasonResp>>>post(RequestUrl.GET_REASON_URL)
                .getCall(new ListJsonConvert<BaseTResp<List<TousuReasonResp>>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> startTask(int taskId) {
        // Uses the same id key as stopTask, but posts to START_TASK_URL.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.START_TASK_URL)
                .params("id", taskId)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }


    @Override
    public Observable<BaseTResp<Void>> setLocation(String province, String city) {
        // province and city are sent as strings under keys without an Id suffix, unlike the int
        // ids that getCityList sends.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.SET_LOCATION_URL)
                .params("province", province)
                .params("city", city)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<InviteMainResp>> getInviteMain() {
        // Sends no parameters and parses a single InviteMainResp.
        return OkGo.<BaseTResp<InviteMainResp>>post(RequestUrl.MAIN_INVITE_URL)
                .getCall(new JsonConvert<BaseTResp<InviteMainResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<WaterCoinDetailResp>> getWaterCoinDetail() {
        // Sends no parameters and returns a single WaterCoinDetailResp, not the paged list that
        // getWaterDetailList returns.
        return OkGo.<BaseTResp<WaterCoinDetailResp>>post(RequestUrl.WATER_DETAIL_URL)
                .getCall(new JsonConvert<BaseTResp<WaterCoinDetailResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> waterTiXian(int type) {
        // type is sent as an int, always included.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.WATER_TIXIAN_URL)
                .params("type", type)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<ChargeQrcodeResp>> getChargeQrcode() {
        // Sends no parameters and parses a single ChargeQrcodeResp.
        return OkGo.<BaseTResp<ChargeQrcodeResp>>post(RequestUrl.GET_CHARGE_QRCODE_URL)
                .getCall(new JsonConvert<BaseTResp<ChargeQrcodeResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<HowChargeResp>> getHow() {
        // Sends no parameters and parses a single HowChargeResp.
        return OkGo.<BaseTResp<HowChargeResp>>post(RequestUrl.GET_HOW_CHARGE_URL)
                .getCall(new JsonConvert<BaseTResp<HowChargeResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> aliCodeCharge(String tradeNo) {
        // Sends only tradeNo, as given, with no emptiness check.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.ALI_CODE_CHARGE_URL)
                .params("tradeNo", tradeNo)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> shenSu(int id) {
        // Sends id under the key id; the Void payload leaves the outcome to BaseTResp.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.SHENSU_URL)
                .params("id", id)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<DaySignResp>> daySign() {
        // Sends no parameters and parses a single DaySignResp.
        return OkGo.<BaseTResp<DaySignResp>>post(RequestUrl.DAY_SIGN_URL)
                .getCall(new JsonConvert<BaseTResp<DaySignResp>>() {
                }, RxAdapter.create());
    }

    @Override
    public Observable<BaseTResp<Void>> changePwd(String phone, String newPwd, String smsCode) {
        // Sends the phone, password and smsCode keys that register also sends, minus register's
        // invite and WeChat fields; newPwd goes out under password.
        return OkGo.<BaseTResp<Void>>post(RequestUrl.CHANGE_PWD_URL)
                .params("phone", phone)
                .params("password", newPwd)
                .params("smsCode", smsCode)
                .getCall(new JsonConvert<BaseTResp<Void>>() {
                }, RxAdapter.create());
    }


}
