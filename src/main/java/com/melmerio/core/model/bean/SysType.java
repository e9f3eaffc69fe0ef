package com.melmerio.core.model.bean;

public enum SysType {
    system_announcement,//首页系统公告
    recipeNotify,//处方通知
    healthRemind,//个人中心,健康提醒设置
    medication_remind,//个人中心,提醒吃药消息
    consultRemind,//个人中心,医生主动问诊的通知
    medical_remind,//个人中心,医生上下班通知|预约看病成功通知|预约看病取消通知|预约看病处方信息通知|上门服务医生正在接单通知|上门服务上门费用支付成功通知|上门服务已为您接单通知|上门服务取消通知|上门服务取消赔付通知|上门服务到达病人家通知|上门服务已经签到通知|上门服务已经完成通知|上门服务客户已签通知
    inquiry_topic_chat_app,//电话咨询来电提醒
    registered_reminds,//个人中心,预约挂号提醒设置
    apply_balance_consult_refund,//团队聊天内常用消息,有退款没完成消息
    end_topic_app,//电话咨询结束通知
    newChat,//即时聊天未读消息提示
    newsPush,//健康资讯更新通知
    offline,//未知原因导致的下线通知
    doctorAudit,//个人中心医生审核通知
    teamChat,//个人中心,小助手提醒设置|通知消息---小助手
    healthAssistant,//个人中心,健康助手提醒设置
    group_chat,//帮助中心,待回复[医生]
    new_patient,//接诊通知
    end_topic,//接诊完成通知
    adviserChat,//即时聊天消息提示
    personalMessage,//个人中心,个人消息提醒设置|通知消息---健康助手|ReminderAlertFragment
    healthReport,
    readHealthReport,
    medicalHistoryReminds,
    lifestyleReminds,
    healthSolutions,
    bodyCheckTips,
    monitoringReport,
    freeze_user,//个人中心-- 冻结提醒
    group_notice,//消息提醒
    inquiry_topic_chat,//问诊聊天提醒
    withdraw, //用于处理撤回消息
    points_apply,//积分申请
    freeze_doctor,//医生端账户冻结消息
    set_consult_price,//设置医生价格
    apply_consult_refund,//申请退款
    mall_order,//商城订单 待支付 待发货 已发货 交易完成 取消定单
    recipe_integral_push,//处方卡积分推送待领取
    system_notice_push,//系统消息推送
    pharmacyFanli,//药店返利
    free_consult_reply,//免费问诊回复
    medicalNotify,//预约看病状态变化通知
    doctor_batch_push,//医生一键已签
    despeakNotify,//预约看病状态通知
    tvconsultNotify//图文问诊状态变化通知
}
