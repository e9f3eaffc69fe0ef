/*
 * Per-row cache of child views, so repeated lookups in one item layout call findViewById once per
 * id.
 */
package com.calralia.quicklibrary.comm.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表项的 View 查找缓存，保存在 convertView 的 tag 中
 */
public class BGAViewHolderHelper {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    BGAViewHolderHelper(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        // A found view is kept for the row's lifetime. A miss caches null, so an id the layout
        // lacks repeats findViewById on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }
}
