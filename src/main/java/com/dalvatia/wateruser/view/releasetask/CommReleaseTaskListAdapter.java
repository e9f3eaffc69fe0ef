/*
 * Binds one released-task record to a list row: title, counters, id, time, type image and a
 * colored status badge. The status code picks the badge text and color and decides which action
 * buttons are visible. Every action view gets a fresh click listener that forwards the row
 * position to the OnItemTypeClickListener given at construction, so the hosting screen decides
 * what each action does.
 */
package com.dalvatia.wateruser.view.releasetask;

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
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.util.SelectorFactory;
import com.melmerio.core.AppHolder;

import java.util.Date;
import java.util.List;

public class CommReleaseTaskListAdapter extends BaseQuickAdapter<CommTaskReleaseResp> {
    /**
     * Receives every row action and is called without a null check, so it must be non-null by the
     * time a row is clicked.
     */
    OnItemTypeClickListener mOnItemTypeClickListener;
    /**
     * Corner radius of the status badge: 5dp converted to pixels once per adapter, using the
     * application context.
     */
    private final int mDimen = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 5f);

    public CommReleaseTaskListAdapter(int layoutResId, List<CommTaskReleaseResp> data,OnItemTypeClickListener onItemTypeClickListener) {
        super(layoutResId, data);
        mOnItemTypeClickListener = onItemTypeClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommTaskReleaseResp commTaskReleaseResp) {


        baseViewHolder.setText(R.id.tv_task_title,commTaskReleaseResp.getTitle());
        // The counts are shown as the labels 剩余, 已完成, 已上传 and 已放弃 joined to the raw values.
        baseViewHolder.setText(R.id.tv_task_num,"剩余："+commTaskReleaseResp.getLeftNumber());
        baseViewHolder.setText(R.id.tv_task_complete,"已完成："+commTaskReleaseResp.getCountComplete());
        baseViewHolder.setText(R.id.tv_task_upload,"已上传："+commTaskReleaseResp.getCountUpload());
        baseViewHolder.setText(R.id.tv_task_forget,"已放弃："+commTaskReleaseResp.getCountGiveUp());

        baseViewHolder.setText(R.id.tv_task_id,"ID："+commTaskReleaseResp.getId());
        // The timestamp is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // so 90 becomes 90000 ms, formatted as year-month-day hour:minute.
        baseViewHolder.setText(R.id.tv_task_time, DateUtil.formatDate(new Date(commTaskReleaseResp.getTimestamp() * 1000L),
                "yyyy-MM-dd HH:mm"));
        TextView tvTaskZhuiJia = baseViewHolder.getView(R.id.tv_task_zhuijia);
        TextView tvTaskChaTu = baseViewHolder.getView(R.id.tv_task_chatu);
        TextView tvTaskCopy = baseViewHolder.getView(R.id.tv_task_copy);
        TextView tvTaskZanDing = baseViewHolder.getView(R.id.tv_task_zanding);
        TextView tvTaskXiuGai = baseViewHolder.getView(R.id.tv_task_xiugai);
        TextView tvTaskStart = baseViewHolder.getView(R.id.tv_task_start);
        TextView tvKelian = baseViewHolder.getView(R.id.tv_kelian);
        ImageView ivTask = baseViewHolder.getView(R.id.iv_task);
        GlideImageLoaderUtil.displayDefalutImage(mContext, commTaskReleaseResp.getTaskTypeUrl(), ivTask);

        TextView tvStatus = baseViewHolder.getView(R.id.tv_task_status);
        ImageView ivHelp = baseViewHolder.getView(R.id.iv_help);

        // The top tag is set visible or hidden in both branches because recycled rows keep the
        // visibility of the row shown before.
        if (commTaskReleaseResp.getIsTop() == 1) {
            baseViewHolder.setVisible(R.id.tv_top, true);
        } else {
            baseViewHolder.setVisible(R.id.tv_top, false);
        }



        int status = commTaskReleaseResp.getStatus();
        // Defaults reset on every bind: text 审核中, the default color, the help icon hidden and the
        // ll_state block shown; only status 0 hides ll_state again.
        String s = "审核中";
        ivHelp.setVisibility(View.INVISIBLE);
        baseViewHolder.setVisible(R.id.ll_state,true);

        int color = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);
        // Status 0 (审核中) shows ZhuiJia, ChaTu, copy, ZanDing and XiuGai, hides start and Kelian,
        // and hides ll_state.
        if (status == 0) {
            s = "审核中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.shenhe_color);
            tvTaskZhuiJia.setVisibility(View.VISIBLE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.VISIBLE);
            tvTaskXiuGai.setVisibility(View.VISIBLE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.GONE);
            baseViewHolder.setVisible(R.id.ll_state,false);
        } else if (status == 1) {
            s = "已违规";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.delete_color);

            ivHelp.setVisibility(View.VISIBLE);
            tvTaskZhuiJia.setVisibility(View.GONE);
            tvTaskChaTu.setVisibility(View.GONE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.GONE);
            tvTaskXiuGai.setVisibility(View.GONE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.GONE);

        } else if (status == 2) {
            s = "进行中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color);
            tvTaskZhuiJia.setVisibility(View.VISIBLE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.VISIBLE);
            tvTaskXiuGai.setVisibility(View.VISIBLE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            s = "暂停中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.btn_bg_color);
            tvTaskZhuiJia.setVisibility(View.VISIBLE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.GONE);
            tvTaskXiuGai.setVisibility(View.VISIBLE);
            tvTaskStart.setVisibility(View.VISIBLE);
            tvKelian.setVisibility(View.VISIBLE);
        } else if (status == 4) {
            s = "已完成";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.add_color);
            tvTaskZhuiJia.setVisibility(View.VISIBLE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.GONE);
            tvTaskXiuGai.setVisibility(View.VISIBLE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.VISIBLE);
        } else if (status == 5) {
            s = "锁定中";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.start_color);
            ivHelp.setVisibility(View.VISIBLE);
            tvTaskZhuiJia.setVisibility(View.GONE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.GONE);
            tvTaskXiuGai.setVisibility(View.GONE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            s = "已锁定";
            color = AppHolder.getApplicationContext().getResources().getColor(R.color.task_unqualied);
            tvTaskZhuiJia.setVisibility(View.GONE);
            tvTaskChaTu.setVisibility(View.VISIBLE);
            tvTaskCopy.setVisibility(View.VISIBLE);
            tvTaskZanDing.setVisibility(View.GONE);
            tvTaskXiuGai.setVisibility(View.GONE);
            tvTaskStart.setVisibility(View.GONE);
            tvKelian.setVisibility(View.VISIBLE);
        }
        // A status outside 0 to 6 keeps the default text and color and leaves every action button
        // as the recycled row last had it.
        tvStatus.setText(s);
        // The badge background is built on each bind as a rectangle with corners of mDimen, filled
        // with the status color.
        tvStatus.setBackground(SelectorFactory.newShapeSelector()
                .setShape(GradientDrawable.RECTANGLE)
                .setCornerRadius(mDimen)
                .setDefaultBgColor(color)
                .create());

        //item点击
        int position = baseViewHolder.getLayoutPosition();
        // position is captured at bind time from getLayoutPosition; listeners are replaced on
        // every bind, so a recycled view reports the row it was last bound to.
        baseViewHolder.getView(R.id.tv_task_zhuijia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onZhuiJiaClick(position);
            }
        });
        baseViewHolder.getView(R.id.tv_task_chatu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onChaTuClick(position);
            }
        });
        baseViewHolder.getView(R.id.tv_task_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onCopyClick(position);
            }
        });
        baseViewHolder.getView(R.id.tv_task_zanding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onStopClick(position);
            }
        });
        baseViewHolder.getView(R.id.tv_task_xiugai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onXiuGaiClick(position);
            }
        });
        // Tapping the rl_detail area, rather than a button, reports onItemDetailClick.
        baseViewHolder.getView(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onItemDetailClick(position);
            }
        });
        baseViewHolder.getView(R.id.tv_task_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onStartClick(position);
            }
        });
        // Listeners are attached whatever the status; a button set to GONE cannot be tapped.
        tvKelian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemTypeClickListener.onKelianClick(position);
            }
        });

    }

    /**
     * Each callback receives the row's layout position from bind time, one method per action view
     * wired in convert.
     */
    interface OnItemTypeClickListener{

        void onZhuiJiaClick(int position);
        void onChaTuClick(int position);
        void onCopyClick(int position);
        void onStopClick(int position);
        void onXiuGaiClick(int position);
        void onItemDetailClick(int position);
        void onStartClick(int position);
        void onKelianClick(int position);
    }
}
