/*
 * Paged list of stage tasks built on BaseRecycleViewFragment: it creates StageTaskPresenter and an
 * empty StageTaskAdapter, opens the detail screen on item tap, and reloads when a
 * RefreshUserTaskEvent arrives. The presenter reads this fragment's adapter through
 * getStageAdapter to find the cursor for the next page.
 */
package com.dalvatia.wateruser.view;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.StageTaskResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshUserTaskEvent;
import com.dalvatia.wateruser.view.task.StageTaskDetailActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StageTaskFragment extends BaseRecycleViewFragment<StageTaskResp, StageTaskPresenter, StageTaskAdapter> implements StageTaskContract.IStageTaskView {

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when initView never registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new StageTaskPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new StageTaskAdapter(R.layout.task_item, new ArrayList<StageTaskResp>());
    }

    @Override
    public StageTaskAdapter getStageAdapter() {
        return mAdapter;
    }

    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onRecycleItemClick(adapter, view, position);
        // The detail screen receives the tapped item's id under COMM_CONTENT.
        IntentUtil.startActivity(getActivity(), new Intent(getActivity(),
                StageTaskDetailActivity.class).putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position).getId()));
    }
    /**
     * Runs on the main thread so doAutoRefresh is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshUserTaskEvent event) {
        doAutoRefresh();
    }
}
