/*
 * Turns a pushed JSON message into a HistoryMsgListBean with Gson.
 */
package com.melmerio.core.util;

import com.google.gson.Gson;
import com.melmerio.core.model.bean.HistoryMsgListBean;

/**
 * 解析推送消息
 */
public class PushParser {

    /**
     * 解析到达消息
     */
    public static HistoryMsgListBean ArrivedMsgParser(String json) {
        // Stays null when Gson throws, so callers must check the result before use.
        HistoryMsgListBean parse = null;
        try {
            Gson gson = new Gson();
            parse = gson.fromJson(json, HistoryMsgListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parse;
    }
}
