/*
 * Fills one task row from a TaskItemResp, showing the title, the people left, the time limit in
 * minutes, a formatted timestamp, the water money and a type image loaded through the Glide
 * helper. The "top" badge shows only when isTop is 1.
 */
package com.dalvatia.wateruser.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TaskItemResp;

import java.util.Date;
import java.util.List;

public class TaskItemAdapter extends BaseQuickAdapter<TaskItemResp> {

    public TaskItemAdapter(int layoutResId, List<TaskItemResp> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskItemResp taskItemResp) {
        baseViewHolder.setText(R.id.tv_task_title,taskItemResp.getTitle());
        baseViewHolder.setText(R.id.tv_task_num,"剩余："+taskItemResp.getLeftNumber()+"人");
        baseViewHolder.setText(R.id.tv_task_time,"限时："+taskItemResp.getMinuteLimit()+"分钟");
        // The timestamp is read as seconds and multiplied by 1000L, so the arithmetic is long;
        // 1,500,000,000 becomes 1,500,000,000,000 ms for Date.
        baseViewHolder.setText(R.id.tv_task_id, DateUtil.formatDate(new Date(taskItemResp.getTimestamp()*1000L),"yyyy-MM-dd HH:mm:ss"));
        // Concatenating with an empty string turns the number into text for the label.
        baseViewHolder.setText(R.id.tv_task_coin,""+taskItemResp.getWaterMoney());
        ImageView ivTask=baseViewHolder.getView(R.id.iv_task);
        GlideImageLoaderUtil.displayDefalutImage(mContext,taskItemResp.getTaskTypeUrl(),ivTask);
        // Visibility is set on both branches because rows are recycled, and a reused row would
        // otherwise keep the previous item's badge.
        if (taskItemResp.getIsTop()==1){
            baseViewHolder.setVisible(R.id.tv_top,true);
        }else {
            baseViewHolder.setVisible(R.id.tv_top,false);
        }
    }
}
