/*
 * Binds each StageTaskResp to a task row: title, remaining count, time limit in minutes, id and
 * water money, with the same fixed image on every row.
 */
package com.dalvatia.wateruser.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.StageTaskResp;

import java.util.List;

public class StageTaskAdapter extends BaseQuickAdapter<StageTaskResp> {

    public StageTaskAdapter(int layoutResId, List<StageTaskResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StageTaskResp stageTaskResp) {
        baseViewHolder.setText(R.id.tv_task_title, stageTaskResp.getTitle());
        // The labels are built in code, so an item with leftNumber 3 shows 剩余：3人.
        baseViewHolder.setText(R.id.tv_task_num, "剩余：" + stageTaskResp.getLeftNumber() + "人");
        baseViewHolder.setText(R.id.tv_task_time, "限时：" + stageTaskResp.getMinuteLimit() + "分钟");
        baseViewHolder.setText(R.id.tv_task_id, "ID：" + stageTaskResp.getId());
        ImageView imageView = baseViewHolder.getView(R.id.iv_task);
        imageView.setImageResource(R.mipmap.img_img16);
        // Concatenating with "" turns the amount into text before binding.
        baseViewHolder.setText(R.id.tv_task_coin, stageTaskResp.getWaterMoney() + "");
    }
}
