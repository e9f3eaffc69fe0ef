/*
 * Shows a row of task status filters and keeps at most one of them selected. The index in position
 * marks the selected row. convert draws each row's label from its status code and its selected
 * state. A tap moves position to that row, redraws every row, and then hands the tapped code to
 * the MyStateListener given at construction.
 */
package com.dalvatia.wateruser.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;

import java.util.List;

public class MyTaskStateAdapter extends BaseQuickAdapter<String> {

    /**
     * Layout position of the selected row, 0 at first; the row whose layout position equals it
     * draws as selected.
     */
    int position = 0;
    MyStateListener mMyStateListener;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MyTaskStateAdapter(int layoutResId, List<String> data, MyStateListener myStateListener) {
        super(layoutResId, data);
        mMyStateListener=myStateListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String stateResp) {
        final TextView tvState = baseViewHolder.getView(R.id.tv_state);
        tvState.setSelected(baseViewHolder.getLayoutPosition() == position);
        // Each of the codes "-1" through "6" maps to one fixed label.
        if ("-1".equals(stateResp)) {
            tvState.setText("全部");
        } else if ("0".equals(stateResp)) {
            tvState.setText("进行中");
        } else if ("1".equals(stateResp)) {
            tvState.setText("审核中");
        } else if ("2".equals(stateResp)) {
            tvState.setText("已完成");
        } else if ("3".equals(stateResp)) {
            tvState.setText("被投诉");
        } else if ("4".equals(stateResp)) {
            tvState.setText("申诉中");
        } else if ("5".equals(stateResp)) {
            tvState.setText("已失败");
        } else if ("6".equals(stateResp)) {
            tvState.setText("已放弃");
        }

        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is updated before notifyDataSetChanged so the rebind clears the old
                // row's selection and marks this one; the listener is called last and must not be
                // null.
                position = baseViewHolder.getLayoutPosition();
                MyTaskStateAdapter.this.notifyDataSetChanged();
                mMyStateListener.onItemClick(stateResp);
            }
        });
    }


    public interface MyStateListener{
        void onItemClick(String state);
    }

}
