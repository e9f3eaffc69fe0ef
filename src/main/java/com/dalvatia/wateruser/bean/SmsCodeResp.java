package com.dalvatia.wateruser.bean;

/**
 * 短信验证码返回的Bean
 */
public class SmsCodeResp {
}
