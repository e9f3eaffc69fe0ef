/*
 * Filterable task list. initView wires the 综合 and price headers and the screen button, registers
 * for refresh events and asks the presenter for screening options, which getScreenSuccess stores
 * with every option checked. Tapping price toggles between two comparators and re-sorts the loaded
 * items in place. The screen dialog shows the stored options, and confirming or resetting rebuilds
 * exceptTypeId from the unchecked option ids and reloads the list. The presenter can read that
 * value back through getExceptTypeId.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.TaskAscending;
import com.dalvatia.wateruser.bean.TaskDescending;
import com.dalvatia.wateruser.bean.TaskItemResp;
import com.dalvatia.wateruser.bean.TaskScreenResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshUserTaskEvent;
import com.dalvatia.wateruser.util.Tools;
import com.dalvatia.wateruser.view.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskHighItemFragment extends BaseRecycleViewFragment<TaskItemResp, TaskHighItemPresenter,
        TaskItemAdapter> implements TaskHighItemContract.ITaskHighItemView, View.OnClickListener {

    private TextView mTvZH, mTvPrice, mTvScreen;
    private ImageView mIvPrice;
    /**
     * Price sort direction; each price tap flips it, and true sorts with TaskDescending while
     * false sorts with TaskAscending.
     */
    boolean upPrice;
    List<TaskItemResp> mList = new ArrayList<>();
    /**
     * Comma-separated ids of unchecked screening options; empty means nothing is excluded.
     */
    String exceptTypeId = "";
    private RecyclerView mRvScreen;
    private TextView mTvConfirm, mTvCancel;
    private AlertDialog mDialog;
    /**
     * Transparent background for the screen dialog window, so only the custom layout shows.
     */
    private ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Screening groups from getScreenSuccess; the dialog adapter and commitRefresh share this same
     * list.
     */
    private List<TaskScreenResp> mScreenRespList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.task_high_fragment;
    }

    @Override
    public void initView(View view) {
        mTvZH = findView(R.id.tv_zonghe);
        mTvPrice = findView(R.id.tv_price);
        mTvScreen = findView(R.id.tv_screen);
        mIvPrice = findView(R.id.iv_price);
        findView(R.id.rl_price).setOnClickListener(this);
        mTvZH.setOnClickListener(this);
        mTvScreen.setOnClickListener(this);
        mTvZH.setSelected(true);
        EventBus.getDefault().register(this);

        // Screening options are fetched once per view creation, so mPresenter must already exist
        // when initView runs.
        mPresenter.getScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new TaskHighItemPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new TaskItemAdapter(R.layout.task_item, new ArrayList<TaskItemResp>());
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_MIDDLE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks that Tools.isDoubleClick flags are dropped before any handling.
        if (Tools.isDoubleClick()) return;
        switch (id) {
            case R.id.tv_zonghe:
                // 综合 only resets the price header's look; the loaded items keep their current
                // order.
                mIvPrice.setImageResource(R.drawable.icon_task_updown);
                mIvPrice.setSelected(false);
                mTvPrice.setSelected(false);
                mTvZH.setSelected(true);
                break;
            case R.id.rl_price:
                // Example: upPrice starts false, so the first tap sets it true, selects the arrow
                // icon and sorts with TaskDescending; a second tap sorts with TaskAscending.
                upPrice = !upPrice;
                mTvPrice.setSelected(true);
                mTvZH.setSelected(false);
                mIvPrice.setImageResource(R.drawable.price_selector);
                mIvPrice.setSelected(upPrice);
                if (upPrice) {
                    Collections.sort(mAdapter.getData(), new TaskDescending());
                } else {
                    Collections.sort(mAdapter.getData(), new TaskAscending());
                }
                // The sort changes the adapter's list in place, so the adapter must be told to
                // redraw.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_screen:
                showScreenDialog();
                break;
        }
    }

    @Override
    public String getExceptTypeId() {
        return exceptTypeId;
    }

    @Override
    public TaskItemAdapter getTaskAdapter() {
        return mAdapter;
    }

    @Override
    public void getScreenSuccess(List<TaskScreenResp> list) {
        // Every option starts checked, so the first commit excludes nothing. Each group's children
        // must be non-null, and a null list is stored as it is.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                List<TaskScreenResp.ChildrenBean> lChild = list.get(i).getChildren();
                int cSize = lChild.size();
                for (int j = 0; j < cSize; j++) {
                    lChild.get(j).setCheck(true);
                }
            }
        }
        mScreenRespList = list;
    }

    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onRecycleItemClick(adapter, view, position);
        // The detail screen receives the tapped item's id under COMM_CONTENT.
        IntentUtil.startActivity(getActivity(), new Intent(getContext(),
                TaskDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position).getId()));
    }

    /**
     * A RefreshUserTaskEvent reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshUserTaskEvent event) {
        doAutoRefresh();
    }

    private void showScreenDialog() {
        // No dialog is shown without a live activity to attach it to.
        if (getActivity() == null || (getActivity() instanceof Activity && getActivity().isFinishing())) {
            return;
        }
        // A new dialog is built on each open, bound to the same mScreenRespList.
        mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(true);
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The window's content is replaced only after show(), once AlertDialog has set up its own
        // window; outside touches are then set not to cancel it.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(mColorDrawable);
        window.setContentView(R.layout.task_screen_dialog);
        mRvScreen = window.findViewById(R.id.rv_screen);
        mTvConfirm = window.findViewById(R.id.tv_screen_confirm);
        mTvCancel = window.findViewById(R.id.tv_screen_cancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvScreen.setLayoutManager(linearLayoutManager);
        // The adapter gets the stored list itself, which commitRefresh reads on confirm.
        ScreenItemAdapter itemAdapter = new ScreenItemAdapter(R.layout.screen_item_layout, mScreenRespList);
        mRvScreen.setAdapter(itemAdapter);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitRefresh();
                mDialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重置 re-checks every option and applies that, so the filter becomes "".
                resetScreenOptions();
                commitRefresh();
                mDialog.dismiss();
            }
        });
    }

    /**
     * Marks every child option checked again; a null list is left alone.
     */
    private void resetScreenOptions() {
        if (mScreenRespList != null) {
            int size = mScreenRespList.size();
            for (int i = 0; i < size; i++) {
                List<TaskScreenResp.ChildrenBean> lChild = mScreenRespList.get(i).getChildren();
                int cSize = lChild.size();
                for (int j = 0; j < cSize; j++) {
                    lChild.get(j).setCheck(true);

                }
            }
        }
    }

    /**
     * Collects the ids of unchecked options and reloads. Example: with child 3 checked and
     * children 5 and 8 unchecked, the builder holds "5,8,", which is trimmed to "5,8"; with all
     * children checked the value is "". Nothing happens when no options were loaded.
     */
    private void commitRefresh() {
        StringBuilder sb = new StringBuilder();
        if (mScreenRespList != null) {
            int size = mScreenRespList.size();
            for (int i = 0; i < size; i++) {
                List<TaskScreenResp.ChildrenBean> lChild = mScreenRespList.get(i).getChildren();
                int cSize = lChild.size();
                for (int j = 0; j < cSize; j++) {
                    if (!lChild.get(j).isCheck()) {
                        sb.append(lChild.get(j).getId() + ",");
                    }
                }
            }

            if (sb.length() != 0) {
                exceptTypeId = sb.toString().substring(0, sb.length() - 1);
                LogUtil.e("======exceptTypeId", exceptTypeId);
                doRefresh();
            } else {
                exceptTypeId = "";
                doRefresh();
            }
        }
    }
}
