package com.dalvatia.wateruser.bean;

/**
 * 重新登录事件
 */

public class MsgEventTokenExpire {
}
