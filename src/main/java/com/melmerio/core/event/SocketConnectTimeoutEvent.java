package com.melmerio.core.event;

/**
 * Socket链接超时
 * 已经进行60次了连接
 */
public class SocketConnectTimeoutEvent {
}
