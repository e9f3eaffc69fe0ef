package com.melmerio.core.util;

/**
 * 微信支付相关
 */
public class WechatPayUtil {
}
