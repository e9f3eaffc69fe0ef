/*
 * Supplies the work that FrameworkWindow calls on each pass of its loop thread.
 */
package com.melmerio.core.request.socket;

public interface LogicProcessor {
    /**
     * 编写游戏逻辑
     */
    public void run();
}
