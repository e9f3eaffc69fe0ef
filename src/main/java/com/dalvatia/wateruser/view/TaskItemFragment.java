/*
 * Shows the task list in a recycler fragment and lets the user narrow it through a dialog of
 * checkable filter options. initView asks the presenter for the options, which arrive in
 * getScreenSuccess all marked checked. Confirming the dialog turns the unchecked child ids into a
 * comma-separated string and refreshes, and the presenter reads that string back through
 * getScreenData on each list request. A RefreshUserTaskEvent from EventBus triggers an automatic
 * refresh, and the registration made in initView is undone in onDestroy. Tapping a row opens
 * TaskDetailActivity with that row's id.
 */
package com.dalvatia.wateruser.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshUserTaskEvent;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.view.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Task list tab with a filter dialog. exceptTypeId holds the ids the user unchecked and is sent
 * with every list request.
 */
public class TaskItemFragment extends BaseRecycleViewFragment<TaskItemResp,TaskItemPresenter,TaskItemAdapter>  implements  TaskItemContract.ITaskItemView, View.OnClickListener{
    private ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * getScreenSuccess replaces this list as a whole, and the dialog, commitRefresh and
     * resetScreenOptions all work on the objects it holds.
     */
    private List<TaskScreenResp> mScreenRespList=new ArrayList<>();
    private TextView mTvConfirm,mTvCancel;
    private AlertDialog mDialog;
    private RecyclerView mRvScreen;
    /**
     * It starts empty, so nothing is excluded until a filter is confirmed.
     */
    private String exceptTypeId="";

    @Override
    public void initView(View view) {
        // Options are requested up front; if the dialog opens before the reply arrives, it shows
        // the initial empty list.
        mPresenter.getScreen();
        findView(R.id.tv_screen).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check covers a fragment whose initView never registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_item_fragment;
    }


    @Override
    public boolean isSetNoMoreView() {
        return true;
    }

    @Override
    public void initPresenter() {
        mPresenter=new TaskItemPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter=new TaskItemAdapter(R.layout.task_item,new ArrayList<>());
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_MIDDLE;
    }

    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onRecycleItemClick(adapter, view, position);
        // position indexes mAdapter's data directly, and the task id travels under the
        // COMM_CONTENT key.
        IntentUtil.startActivity(getActivity(),new Intent(getContext(), TaskDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position).getId()));
    }

    private void showScreenDialog(){
        // A dialog needs a live activity window, so the method returns when there is no activity
        // or it is finishing.
        if (getActivity() == null || (getActivity() instanceof Activity) && getActivity().isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(true);
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        mDialog.show();
        // From here on, taps outside the dialog no longer close it; the two buttons dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        // 设置背景颜色透明
        window.setBackgroundDrawable(mColorDrawable);
        // 设置要显示的View
        window.setContentView(R.layout.task_screen_dialog);
        mRvScreen = window.findViewById(R.id.rv_screen);
        mTvConfirm=window.findViewById(R.id.tv_screen_confirm);
        mTvCancel=window.findViewById(R.id.tv_screen_cancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvScreen.setLayoutManager(linearLayoutManager);
        // The adapter gets mScreenRespList itself, so the check state it shows lives in the same
        // objects that commitRefresh reads.
        ScreenItemAdapter itemAdapter=new ScreenItemAdapter(R.layout.screen_item_layout,mScreenRespList);
        mRvScreen.setAdapter(itemAdapter);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is applied before the dialog closes.
                commitRefresh();
                mDialog.dismiss();
            }
        });
        // 重置 marks every option checked again and applies that, so exceptTypeId becomes "".
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetScreenOptions();
                commitRefresh();
                mDialog.dismiss();
            }
        });
    }
    /**
     * Collects the ids of every unchecked child across all groups. For example, groups holding
     * children 3 (checked), 5 (unchecked) and 7 (unchecked) give "5,7,", which is trimmed to
     * "5,7". When all are checked it becomes "" and the list still refreshes. A null list skips
     * both the update and the refresh, and each group's children list must be non-null.
     */
    private void commitRefresh() {
        StringBuilder sb=new StringBuilder();
        if (mScreenRespList!=null){
            int size=mScreenRespList.size();
            for (int i=0;i<size;i++){
                List<TaskScreenResp.ChildrenBean> lChild=mScreenRespList.get(i).getChildren();
                int cSize=lChild.size();
                for (int j=0;j<cSize;j++){
                    if (!lChild.get(j).isCheck()){
                        sb.append(lChild.get(j).getId()+",");
                    }
                }
            }
            if (sb.length()!=0){
                // The substring drops the trailing comma left by the loop.
                exceptTypeId=sb.toString().substring(0,sb.length()-1);
                LogUtil.e("======exceptTypeId",exceptTypeId);
                doRefresh();
            }else {
                exceptTypeId="";
                doRefresh();
            }
        }
    }

    @Override
    public void getScreenSuccess(List<TaskScreenResp> list) {
        // A null reply skips the marking but is still stored below, so later commits then do
        // nothing.
        if (list!=null){
            int size=list.size();
            for (int i=0;i<size;i++){
                List<TaskScreenResp.ChildrenBean> lChild=list.get(i).getChildren();
                int cSize=lChild.size();
                for (int j=0;j<cSize;j++){
                    // Every option starts checked, meaning nothing is excluded, which matches the
                    // empty initial exceptTypeId.
                    lChild.get(j).setCheck(true);
                }
            }
        }
        mScreenRespList=list;
    }
    @Override
    public String getScreenData() {
        // TaskItemPresenter.getTaskList reads this on each request.
        return exceptTypeId;
    }

    /**
     * Applies the same all-checked marking as getScreenSuccess to the stored list.
     */
    private void resetScreenOptions() {
        if (mScreenRespList!=null){
            int size=mScreenRespList.size();
            for (int i=0;i<size;i++){
                List<TaskScreenResp.ChildrenBean> lChild=mScreenRespList.get(i).getChildren();
                int cSize=lChild.size();
                for (int j=0;j<cSize;j++){
                    lChild.get(j).setCheck(true);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Taps for which Tools.isDoubleClick returns true are ignored.
        if (Tools.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_screen:
                showScreenDialog();
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the Android main thread, where the refresh touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshUserTaskEvent event) {

        doAutoRefresh();
    }
}
