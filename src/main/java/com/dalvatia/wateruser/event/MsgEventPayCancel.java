package com.dalvatia.wateruser.event;

/**
 * 支付取消
 *
 */

public class MsgEventPayCancel {
}
