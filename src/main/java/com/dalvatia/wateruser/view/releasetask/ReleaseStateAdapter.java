/*
 * Adapter for a row of task-state filters. It maps state codes to labels, highlights the selected
 * row and reports taps to a listener.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;

import java.util.List;

public class ReleaseStateAdapter extends BaseQuickAdapter<String> {

    ReleaseStateListener mReleaseStateListener;
    /**
     * Layout position of the highlighted state; it starts at 0, so the first row is selected
     * before any tap.
     */
    int position=0;

    public ReleaseStateAdapter(int layoutResId, List<String> data,ReleaseStateListener releaseStateListener) {
        super(layoutResId, data);
        mReleaseStateListener=releaseStateListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String stateResp) {
        TextView tvState=baseViewHolder.getView(R.id.tv_state);
        // Every bind sets the selected flag, so a recycled view drops a stale highlight.
        tvState.setSelected(baseViewHolder.getLayoutPosition()==position);
        // Codes "-1" through "6" map to fixed labels; any other string leaves the TextView's text
        // as it was.
        if("-1".equals(stateResp)){
            tvState.setText("全部");
        }
        else if("0".equals(stateResp)){
            tvState.setText("审核中");
        }else if("1".equals(stateResp)){
            tvState.setText("已违规");
        }else if("2".equals(stateResp)){
            tvState.setText("进行中");
        }else if("3".equals(stateResp)){
            tvState.setText("暂停中");
        }else if("4".equals(stateResp)){
            tvState.setText("已完成");
        }else if("5".equals(stateResp)){
            tvState.setText("锁定中");
        }else if("6".equals(stateResp)){
            tvState.setText("已锁定");
        }
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing the new position and rebinding every row moves the highlight from the
                // old row to this one before the listener gets the state code.
                position=baseViewHolder.getLayoutPosition();
                notifyDataSetChanged();
                mReleaseStateListener.onItemClick(stateResp);
            }
        });
    }

    public  interface ReleaseStateListener{
        void onItemClick(String state);
    }
}
