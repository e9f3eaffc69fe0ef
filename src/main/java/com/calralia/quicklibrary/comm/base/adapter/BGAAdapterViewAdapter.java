/*
 * Generic single-layout adapter for AdapterView widgets. It owns the backing list and inflates one
 * item layout. It keeps a BGAViewHolderHelper in each recycled row's tag, so subclasses only
 * implement fillData. The list changes through addMoreDatas and clear, and both tell the attached
 * view to refresh.
 */
package com.calralia.quicklibrary.comm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AdapterView（ListView 等）的通用适配器：一种布局，子类在 fillData 中填充数据
 */
public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {

    protected Context mContext;
    private final int mItemLayoutId;
    /**
     * Backing list owned by the adapter. getCount and getItem read it directly, so edits made
     * through getDatas only show after a notifyDataSetChanged call.
     */
    private final List<M> mDatas = new ArrayList<>();

    protected BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public M getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper helper;
        // A null convertView means no recycled row is available. A new row is inflated with
        // attachToRoot false, because the AdapterView adds it itself, and its helper goes into the
        // tag. Recycled rows reuse the helper found in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new BGAViewHolderHelper(convertView);
            convertView.setTag(helper);
        } else {
            helper = (BGAViewHolderHelper) convertView.getTag();
        }
        fillData(helper, position, getItem(position));
        return convertView;
    }

    protected abstract void fillData(BGAViewHolderHelper viewHolderHelper, int position, M model);

    public List<M> getDatas() {
        return mDatas;
    }

    /**
     * A null list is ignored without a refresh; an empty list still triggers notifyDataSetChanged.
     */
    public void addMoreDatas(List<M> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
