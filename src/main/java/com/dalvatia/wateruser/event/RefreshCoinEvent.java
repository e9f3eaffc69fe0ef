package com.dalvatia.wateruser.event;

/**
 * 刷新余额
 */

public class RefreshCoinEvent {
}
