package com.dalvatia.wateruser.event;

/**
 * 刷新用户任务
 */

public class RefreshUserTaskEvent {
}
