package com.dalvatia.wateruser.event;

/**
 * 关闭登录界面
 */
public class FinishLoginEvent {
}
