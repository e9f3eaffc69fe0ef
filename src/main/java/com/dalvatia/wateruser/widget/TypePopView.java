/*
 * Wraps a caller-supplied RecyclerView adapter in a full-width popup holding a vertical list on
 * white. The popup only displays the list; item clicks belong to the adapter.
 */
package com.dalvatia.wateruser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉列表弹窗：显示传入 adapter 的 RecyclerView，点击由 adapter 自己的监听处理
 */
public class TypePopView extends PopupWindow {

    public TypePopView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height wraps the list's content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获取焦点且点外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // Older Android dismisses a PopupWindow on outside touch or Back only when it has a
        // background drawable. This white one therefore also makes setOutsideTouchable effective.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
