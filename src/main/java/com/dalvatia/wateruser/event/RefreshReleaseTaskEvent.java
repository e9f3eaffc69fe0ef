package com.dalvatia.wateruser.event;

/**
 * 刷新我的发布任务
 */

public class RefreshReleaseTaskEvent {
}
