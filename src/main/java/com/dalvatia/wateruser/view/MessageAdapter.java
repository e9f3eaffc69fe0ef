/*
 * Binds each MessageResp to a list row: title, content, a formatted time, a level badge and a
 * status marker. The base adapter calls convert once for every bound row, so each view set here is
 * rewritten on every bind.
 */
package com.dalvatia.wateruser.view;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.DateUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MessageResp;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageResp> {

    public MessageAdapter(int layoutResId, List<MessageResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageResp msgDetail) {
        baseViewHolder.setText(R.id.tv_msg_title,msgDetail.getTitle());
        baseViewHolder.setText(R.id.tv_msg_content,msgDetail.getContent());
        // The timestamp is in seconds; multiplying by 1000L gives the milliseconds Date expects,
        // computed in long arithmetic.
        baseViewHolder.setText(R.id.tv_msg_time,DateUtil.formatDate(new Date(msgDetail.getTimestamp()*1000L), "yyyy-MM-dd HH:mm:ss"));
        TextView tvType = baseViewHolder.getView(R.id.tv_msg_type);
        // Levels 3 and 2 get their own label and drawable; any other level, including 0 or
        // unexpected values, falls through to the plain badge.
        if (msgDetail.getLevel()==3){
            tvType.setText("紧急");
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.msg_shape3));
        }else if (msgDetail.getLevel()==2){
            tvType.setText("警告");
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.msg_shape2));
        }else {
            tvType.setText("普通");
            tvType.setBackground(mContext.getResources().getDrawable(R.drawable.msg_shape));
        }
        // Set on every bind so a recycled row never keeps an earlier row's visibility; shown only
        // when status is 0.
        baseViewHolder.setVisible(R.id.tv_status,msgDetail.getStatus()==0);
    }
}
