/*
 * Pairs the message list view, which also receives the unread count, with presenter calls that
 * fetch the list, mark one message read and count unread ones.
 */
package com.dalvatia.wateruser.view;

import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.dalvatia.wateruser.bean.MessageResp;

public interface MessageContract {
    interface IMessageView extends IBaseViewRecycle<MessageResp> {
        void getUnReadCountSuccess(int unReadCount);
    }

    interface IMessagePresenter {
        void getMsgList();
        void setMsgRead(int id);
        void getUnReadCount();
    }
}
