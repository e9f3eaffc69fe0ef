package com.dalvatia.wateruser.event;

/**
 * 刷新消息
 */

public class RefreshMsgEvent {
}
