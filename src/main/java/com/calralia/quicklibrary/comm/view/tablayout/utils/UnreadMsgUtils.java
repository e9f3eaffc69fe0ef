/*
 * Static helpers that show a MsgView badge with a count or as a bare dot, or resize it. Each one
 * returns quietly when given null.
 */
package com.calralia.quicklibrary.comm.view.tablayout.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.calralia.quicklibrary.comm.view.tablayout.widget.MsgView;

/**
 * 通用表
 * 未读消息数量显示设定
 */
public class UnreadMsgUtils {

    /**
     * @param msgView
     * @param num     如果传入的值＜=0，则隐藏数字，但继续显示为一个小圆点,
     *                如果传入的值大于0
     *                --(1到9显示为单独的数字，
     *                10到99显示为两位数，
     *                ＞99显示为...)
     */
    public static void showMsg(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        // The view is made visible in every case. A zero or negative count clears the text and
        // stroke width. Counts from 1 to 99 show the number as text, so 42 shows "42". Counts of
        // 100 and up show "...".
        if (num <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
        } else if (num > 0 && num < 10) {
            msgView.setText(num + "");
        } else if (num > 9 && num < 100) {
            msgView.setText(num + "");
        } else {
            msgView.setText("...");
        }
    }

    /**
     * 只显示红点
     */
    public static void showDot(MsgView msgView) {
        if (msgView == null) {
            return;
        }
        msgView.setVisibility(View.VISIBLE);
    }

    public static void setSize(MsgView rtv, int dpValue) {
        if (rtv == null) {
            return;
        }
        // The cast requires the badge's parent to be a RelativeLayout. Width and height both take
        // dpValue unchanged, which keeps the badge square.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        lp.width = dpValue;
        lp.height = dpValue;
        rtv.setLayoutParams(lp);
    }
}
