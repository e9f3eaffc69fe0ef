/*
 * Lists the user's tasks under three header controls. A combined tab clears the filter and
 * reloads, a time control re-sorts the loaded rows in place, and a status control opens a
 * drop-down of state codes. mState is the only value the presenter reads back, through getState,
 * when it builds a request; choosing a state stores it and refreshes. The fragment registers with
 * EventBus in initView, unregisters in onDestroy, and reloads on two refresh events.
 */
package com.dalvatia.wateruser.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.MyTaskResp;
import com.dalvatia.wateruser.bean.MyTaskTimeAscending;
import com.dalvatia.wateruser.bean.MyTaskTimeDescending;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshMyTaskEvent;
import com.dalvatia.wateruser.event.RefreshUserTaskEvent;
import com.dalvatia.wateruser.view.task.MyTaskDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTaskFragment extends BaseRecycleViewFragment<MyTaskResp, MyTaskPresenter, MyTaskAdapter>
        implements MyTaskContract.IMyTaskView, View.OnClickListener {
    private TextView mTvZonghe;
    private TextView mTvTime;
    private ImageView mIvTime;
    private TextView mTvStatus;
    private ImageView mIvStatus;
    private View mViewChoose;
    /**
     * Starts true, so the first time click flips it to false and sorts ascending; the second click
     * sorts descending.
     */
    private boolean timeSelect = true;
    /**
     * Flipped on each status click only to toggle the arrow icon's selected state; it does not
     * affect the request.
     */
    private boolean statusSelect = true;
    private StatePopWindow mStatePopWindow;
    private ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * An empty string means no state filter; the combined tab resets mState to this value.
     */
    private String mState = "";//状态  0进行中 1审核中 2已完成 3被投诉 4申诉中 5已失败 6已放弃
    /**
     * Created together with the popup on the first status click, so it is null until then.
     */
    private MyTaskStateAdapter mMyTaskStateAdapter;
    /**
     * Holds the strings "-1" through "6", eight entries, filled in initView and shown by the
     * popup's adapter.
     */
    private List<String> mMyTaskStateList;

    @Override
    public void initView(View contentView) {
        View viewPrice = findView(R.id.rl_price);
        View viewStatus = findView(R.id.rl_status);
        mTvZonghe = findView(R.id.tv_zonghe);
        mTvTime = findView(R.id.tv_time);
        mIvTime = findView(R.id.iv_time);
        mTvStatus = findView(R.id.tv_status);
        mIvStatus = findView(R.id.iv_status);
        mViewChoose = findView(R.id.ll_choose);

        mTvZonghe.setOnClickListener(this);
        viewPrice.setOnClickListener(this);
        viewStatus.setOnClickListener(this);
        // The combined tab starts selected, matching the initially empty state filter.
        mTvZonghe.setSelected(true);

        mMyTaskStateList = new ArrayList<>();
        // i runs from -1 up to 6 inclusive, so the list becomes "-1", "0", … "6".
        for (int i =-1;i< 7;i++){
            mMyTaskStateList.add(i+"");
        }
        // Registration happens here; in onDestroy, the isRegistered check skips unregistering if
        // this line never ran.
        EventBus.getDefault().register(this);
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
        mPresenter = new MyTaskPresenter(this);
    }

    @Override
    public void initAdapter() {
        mAdapter = new MyTaskAdapter(R.layout.my_task_item, new ArrayList<MyTaskResp>());
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_task_fragment;
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_MIDDLE;
    }

    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onRecycleItemClick(adapter, view, position);
        Intent intent = new Intent(getContext(), MyTaskDetailActivity.class);
        // The task id goes under COMM_CONTENT and the record's own id under COMM_DATA. position
        // indexes the adapter's current list, which may have been re-sorted.
        intent.putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position).getTaskId());
        intent.putExtra(WaterConstants.COMM_DATA, mAdapter.getData().get(position).getId());
        IntentUtil.startActivity(getActivity(), intent);
    }


    @Override
    public MyTaskAdapter getMyTaskAdapter() {
        return mAdapter;
    }

    @Override
    public String getState() {
        return mState;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zonghe://综合
                mTvZonghe.setSelected(true);
                mTvTime.setSelected(false);
                mIvTime.setSelected(false);
                mTvStatus.setSelected(false);
                mIvStatus.setSelected(false);
                // Clearing mState before doRefresh makes the reload unfiltered. If the popup has
                // been built, its highlight also returns to the first entry.
                mState = "";
                if (mMyTaskStateAdapter != null){
                    mMyTaskStateAdapter.setPosition(0);
                    mMyTaskStateAdapter.notifyDataSetChanged();
                }
                doRefresh();
                break;
            case R.id.rl_price://时间
                // Sorting touches only rows that are already loaded and makes no request; a later
                // refresh replaces the sorted rows.
                timeSelect = !timeSelect;
                mTvZonghe.setSelected(false);
                mTvTime.setSelected(true);
                mIvTime.setSelected(timeSelect);
                mTvStatus.setSelected(false);
                mIvStatus.setSelected(false);
                // timeSelect true sorts with MyTaskTimeDescending; false sorts with
                // MyTaskTimeAscending.
                if (timeSelect) {
                    Collections.sort(mAdapter.getData(), new MyTaskTimeDescending());
                } else {
                    Collections.sort(mAdapter.getData(), new MyTaskTimeAscending());
                }
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_status://状态
                statusSelect = !statusSelect;
                mTvZonghe.setSelected(false);
                mTvTime.setSelected(false);
                mIvTime.setSelected(false);
                mTvStatus.setSelected(true);
                mIvStatus.setSelected(statusSelect);
                // The popup, and with it mMyTaskStateAdapter, is built on first use and reused
                // afterwards. Both branches show it below the ll_choose row.
                if (mStatePopWindow == null) {
                    mStatePopWindow = new StatePopWindow(getActivity());
                    mStatePopWindow.showAsDropDown(mViewChoose);
                } else {
                    mStatePopWindow.showAsDropDown(mViewChoose);
                }
                break;
        }
    }


    /**
     * Drop-down list of state codes; picking one stores it in mState, reloads the task list and
     * closes the window.
     */
    private class StatePopWindow extends PopupWindow {

        public StatePopWindow(Context mContext) {
            super(mContext);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.state_pop_layout, null);
            RecyclerView recyclerView = popupView.findViewById(R.id.rv_state);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Bound to the fragment's mMyTaskStateList, so the entries are the eight codes built
            // in initView.
            mMyTaskStateAdapter = new MyTaskStateAdapter(R.layout.state_item_layout, mMyTaskStateList, new MyTaskStateAdapter.MyStateListener() {
                @Override
                public void onItemClick(String state) {
                    mState = state;
                    doRefresh();
                    dismiss();
                }
            });
            recyclerView.setAdapter(mMyTaskStateAdapter);

            //设置popupView的显示视图
            this.setContentView(popupView);
            // 设置popupView弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置popupView弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置 popupView弹出窗体可点击
            this.setFocusable(true);

            // Outside touches are accepted so that tapping outside the window can close it.
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            // 相当于给window添加一个事件监听 ,点击窗体外事件处理
            this.setBackgroundDrawable(mColorDrawable);
        }

        @Override
        public void showAsDropDown(View parent) {
            // From API 24 on, the height is set to the space between the anchor's bottom edge and
            // the screen bottom. For example, a 1920px screen with the anchor ending at 400px
            // gives 1520px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(parent);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // Applies the same height rule to the offset variant; xoff and yoff are passed through
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Both events reload through doAutoRefresh on the main thread. They arrive only between
     * initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshUserTaskEvent event) {
        doAutoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshItemEvent(RefreshMyTaskEvent event) {
        doAutoRefresh();
    }
}
