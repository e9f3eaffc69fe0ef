package com.melmerio.core.model.bean;

/**
 * 到达的推送消息（PushParser 的 Gson 解析目标）
 */
public class HistoryMsgListBean {
}
