/*
 * Extends the refresh contract for list screens. An implementer builds its adapter, returns int
 * choices for orientation, layout-manager type, item-decoration type and span count, and receives
 * click and long-click events for items and their child views.
 */
package com.calralia.quicklibrary.comm.base.interf;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface IBaseRecycle extends IBaseRefresh {

    void initAdapter();

    int getRecycleOrientation();

    int getLayoutManagerType();

    int getItemDecorationType();

    int getLayoutManagerSpanCount();

    void onRecycleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    void onRecycleItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position);

    void onRecycleItemLongClick(BaseQuickAdapter adapter, View view, int position);

}
