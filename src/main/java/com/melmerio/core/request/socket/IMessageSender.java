/*
 * Accepts one encoded message as raw bytes to be sent.
 */
package com.melmerio.core.request.socket;

public interface IMessageSender {
    public void sendMessage(byte[] ba);

}
