/*
 * Lists one group's options as checkboxes and keeps each ChildrenBean's check flag in step with
 * its box. Every change asks the listener for the running count of unchecked options across
 * groups; a count above five on an uncheck is refused with a toast, and the box and model are
 * checked again.
 */
package com.dalvatia.wateruser.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TaskScreenResp;

import java.util.List;

public class ScreenSecondAdapter extends BaseQuickAdapter<TaskScreenResp.ChildrenBean> {

    OnSecondItemListener mOnSecondItemListener;
    /**
     * Last count returned by the listener.
     */
    int sum;


    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public ScreenSecondAdapter(int layoutResId, List<TaskScreenResp.ChildrenBean> data,
                               OnSecondItemListener onSecondItemListener) {
        super(layoutResId, data);
        this.mOnSecondItemListener = onSecondItemListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskScreenResp.ChildrenBean childrenBean) {

        CheckBox cbItem = baseViewHolder.getView(R.id.cb_item_check);
        cbItem.setText(childrenBean.getName());
        // Detaching the listener before setChecked keeps a recycled box from reporting the state
        // set during binding as a user change.
        cbItem.setOnCheckedChangeListener(null);
        cbItem.setChecked(childrenBean.isCheck());

        cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                LogUtil.e("=====onCheckedChanged",""+isChecked);
                sum = mOnSecondItemListener.onItemClick(isChecked);
                LogUtil.e("=====onCheckedChanged",""+sum);
                if (sum>5&&!isChecked){

                    ToastUtil.shortShow("最多取消五个选项");
                    // CompoundButton does not call its listener again while still dispatching, so
                    // this re-check sends no second callback; e.g. five unchecked, a sixth uncheck
                    // returns 6 and is reverted.
                    cbItem.setChecked(true);
                    childrenBean.setCheck(true);

                }else {
                    cbItem.setChecked(isChecked);
                    childrenBean.setCheck(isChecked);
                }


            }
        });
    }

    interface OnSecondItemListener {
        /**
         * Returns the updated unchecked count after the change.
         */
        int onItemClick(boolean ischeck);
    }
}
