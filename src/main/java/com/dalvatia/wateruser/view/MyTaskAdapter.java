/*
 * Binds each MyTaskResp to a task row: title, id, reward amount, time, a type image and a colored
 * status badge. The badge corner radius is computed once in the constructor and reused on every
 * bind. Status codes 0 through 6 each select a label and a color resource. The badge drawable is
 * rebuilt from that color each time a row is bound.
 */
package com.dalvatia.wateruser.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.GlideImageLoaderUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MyTaskResp;
import com.dalvatia.wateruser.util.SelectorFactory;
import com.melmerio.core.AppHolder;

import java.util.Date;
import java.util.List;

public class MyTaskAdapter extends BaseQuickAdapter<MyTaskResp> {
    /**
     * Badge corner radius derived from a 5dp value, stored so that convert does not recompute it
     * for every row.
     */
    private final int mDimen;

    public MyTaskAdapter(int layoutResId, List<MyTaskResp> data) {
        super(layoutResId, data);
        mDimen = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),5);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyTaskResp myTaskResp) {
        baseViewHolder.setText(R.id.tv_task_title,myTaskResp.getTaskTitle());
        // The id is prefixed with the label "ID：" and its full-width colon, so task id 42 shows as
        // "ID：42".
        baseViewHolder.setText(R.id.tv_task_id,"ID："+myTaskResp.getTaskId());
        // Appending "" turns the amount into a String, so setText receives text rather than a
        // number.
        baseViewHolder.setText(R.id.tv_task_coin, myTaskResp.getWaterMoney()+"");
        // Seconds times 1000L gives Date its milliseconds, computed in long arithmetic.
        baseViewHolder.setText(R.id.tv_task_time, DateUtil.formatDate(new Date(myTaskResp.getTimestamp()*1000L), "yyyy-MM-dd HH:mm:ss"));

        ImageView ivTask = baseViewHolder.getView(R.id.iv_task);
        // The image is loaded only when a task type is present; otherwise the default image shows.
        if (myTaskResp.getTaskType() != null){
            GlideImageLoaderUtil.displayDefalutImage(mContext,myTaskResp.getTaskType().getImgUrl(),ivTask);
        } else {
            GlideImageLoaderUtil.displayDefalutImage(mContext,(String) null,ivTask);
        }

        TextView tvStatus = baseViewHolder.getView(R.id.tv_task_status);
        ImageView ivHelp = baseViewHolder.getView(R.id.iv_help);
        // These defaults are what any status outside 0 to 6 ends up showing, and they match status
        // 0.
        String statusText = "进行中";
        int statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);

        // Reset on every bind because rows are recycled; only status 3 makes the help icon visible
        // again.
        ivHelp.setVisibility(View.INVISIBLE);

        if (myTaskResp.getStatus()==0){
            statusText = "进行中";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);
        }else if (myTaskResp.getStatus()==1){
            statusText = "审核中";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.shenhe_color);
        }else  if (myTaskResp.getStatus()==2){
            statusText = "已完成";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.add_color);
        }else  if (myTaskResp.getStatus()==3){
            statusText = "被投诉";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.delete_color);
            ivHelp.setVisibility(View.VISIBLE);
        }else  if (myTaskResp.getStatus()==4){
            statusText = "申诉中";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.urgent_color);
        }else  if (myTaskResp.getStatus()==5){
            statusText = "已失败";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.btn_bg_color);
        }else  if (myTaskResp.getStatus()==6){
            statusText = "已放弃";
            statusColor = AppHolder.getApplicationContext().getResources().getColor(R.color.task_unqualied);
        }

        // A new rounded rectangle in the chosen color is created on each bind rather than cached
        // per status.
        tvStatus.setText(statusText);
        tvStatus.setBackground(SelectorFactory.newShapeSelector()
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadius(mDimen)
                .setDefaultBgColor(statusColor)
                .create());
    }
}
