package com.dalvatia.wateruser.event;

/**
 * 刷新我的任务
 */

public class RefreshMyTaskEvent {
}
