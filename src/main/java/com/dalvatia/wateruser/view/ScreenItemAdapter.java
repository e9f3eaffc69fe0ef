package com.dalvatia.wateruser.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TaskScreenResp;

import java.util.List;

public class ScreenItemAdapter extends BaseQuickAdapter<TaskScreenResp> {

    /**
     * Counts unchecked options across all groups and stays within 0..6. It lives here because each
     * child adapter is recreated on every bind, and starts from the options already unchecked.
     */
    int sum;
    public ScreenItemAdapter(int layoutResId, List<TaskScreenResp> data) {
        super(layoutResId, data);
        for (int i = 0; data != null && i < data.size(); i++) {
            for (TaskScreenResp.ChildrenBean child : data.get(i).getChildren()) {
                if (!child.isCheck()) ++sum;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskScreenResp taskScreenResp) {

        TextView cbTitle = baseViewHolder.getView(R.id.cb_title);
        cbTitle.setText(taskScreenResp.getParent().getName());
        RecyclerView  rvItem = baseViewHolder.getView(R.id.rv_screen_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rvItem.setLayoutManager(gridLayoutManager);
        ScreenSecondAdapter screenSecondAdapter = new ScreenSecondAdapter(R.layout.screen_rv_item,
                taskScreenResp.getChildren(), new ScreenSecondAdapter.OnSecondItemListener() {

                    @Override
                    public int onItemClick(boolean isCheck) {
                        // Reaching 6 means a sixth uncheck, which ScreenSecondAdapter rejects by
                        // re-checking the box. That re-check, made inside the callback, calls back
                        // no more, so 6 stands for five unchecked and the next check drops it to 4.
                        if (isCheck){
                            if (sum == 6){
                                sum = sum -2;
                            }
                            else if (sum >0){
                                --sum;
                            }
                        }
                        else {

                            if (sum<6){
                                ++sum;
                            }
                        }
                        return sum;
                    }
                });
        rvItem.setAdapter(screenSecondAdapter);
    }


}
