/*
 * Binds each withdrawal record row: a date-time from the timestamp in seconds, the amount always
 * prefixed with a minus sign, and a status label. The label's rounded background color depends on
 * whether status is 0.
 */
package com.dalvatia.wateruser.view;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.calralia.quicklibrary.comm.util.SystemManageUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.ConfirmListResp;
import com.dalvatia.wateruser.util.SelectorFactory;
import com.melmerio.core.AppHolder;

import java.util.Date;
import java.util.List;

/**
 * @描述 确认列表
 */
public class ConfirmListAdapter extends BaseQuickAdapter<ConfirmListResp> {
    /**
     * Corner radius in pixels from SystemManageUtil.dip2px for 5.0F. It is computed once when the
     * adapter is created and shared by every row.
     */
    private final int mDimen = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 5.0F);

    public ConfirmListAdapter(int layoutResId, List<ConfirmListResp> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfirmListResp confirmListResp) {
        baseViewHolder.setText(R.id.tv_confirm_time, DateUtil.formatDate(new Date(confirmListResp.getTimestamp() * 1000L), "yyyy-MM-dd HH:mm:ss"));
        // Always shown as an outgoing amount, so money 50 reads "-50".
        baseViewHolder.setText(R.id.tv_coin_num, "-" + confirmListResp.getMoney());
        TextView tvStatus=baseViewHolder.getView(R.id.tv_confirm_status);
        // Status 0 gets the in-progress text and comm_select_text_color. Every other value, not
        // just 1, gets the completed text and add_color.
        if (confirmListResp.getStatus() == 0) {
            tvStatus.setText("处理中");
            // Text and background are set in both branches so a reused row never keeps the other
            // status's look.
            tvStatus.setBackground(SelectorFactory.newShapeSelector()
                    .setShape(GradientDrawable.RECTANGLE)
                    .setCornerRadius(mDimen)
                    .setDefaultBgColor(AppHolder.getApplicationContext().getResources().getColor(R.color.comm_select_text_color))
                    .create());
        } else {
            tvStatus.setText("已完成");
            tvStatus.setBackground(SelectorFactory.newShapeSelector()
                    .setShape(GradientDrawable.RECTANGLE)
                    .setCornerRadius(mDimen)
                    .setDefaultBgColor(AppHolder.getApplicationContext().getResources().getColor(R.color.add_color))
                    .create());
        }
    }
}
