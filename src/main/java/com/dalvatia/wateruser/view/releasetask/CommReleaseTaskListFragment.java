/*
 * Shows the user's released tasks in a paged list with three filter controls: a reset tab, a
 * single-day date picker and a task-status dropdown. The filter values live in the startTime,
 * endTime and status fields; each control updates them and calls doRefresh, and the presenter
 * reads them back through the getters whenever it loads a page. Row buttons either open another
 * screen with the row's data in Intent extras, or confirm in a dialog and then ask the presenter
 * to stop, start or add to a task. A RefreshReleaseTaskEvent posted on EventBus reloads the list
 * on the main thread.
 */
package com.dalvatia.wateruser.view.releasetask;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calralia.quicklibrary.comm.base.BaseRecycleViewFragment;
import com.calralia.quicklibrary.comm.util.DialogUtil;
import com.calralia.quicklibrary.comm.util.IntentUtil;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.calralia.quicklibrary.comm.util.JsonUtil;
import com.calralia.quicklibrary.comm.util.ToastUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.dalvatia.wateruser.R;
import com.dalvatia.wateruser.bean.CommTaskReleaseResp;
import com.dalvatia.wateruser.constant.WaterConstants;
import com.dalvatia.wateruser.event.RefreshReleaseTaskEvent;
import com.dalvatia.wateruser.util.Tools;
import com.melmerio.core.support.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class supplies the list, paging, mPresenter and mAdapter; this class adds the filter
 * bar and the row actions and exposes the filter values through the contract's getters.
 */
public class CommReleaseTaskListFragment extends BaseRecycleViewFragment<CommTaskReleaseResp, CommReleaseTaskListPresenter, CommReleaseTaskListAdapter> implements CommReleaseTaskListContract.ICommReleaseTaskListView, View.OnClickListener {
    private View mRlTime;
    private TextView mTvStatus;
    private ImageView mIvStatus;
    private View mRlStatus;
    private TextView mTvTime;
    private TextView mTvZongHe;
    /**
     * Built in initTime during initView, so the rl_price click can only show it once initView has
     * run.
     */
    TimePickerView mTimePickerView;
    /**
     * Filter values kept as strings: the times are whole seconds written in decimal, status is one
     * entry of stateList, and the reset tab sets all three back to "".
     */
    private String startTime = "";
    private String endTime = "";
    private String status = "";
    /**
     * Stays null until the status popup is first built, which is why the reset tab checks it
     * before resetting the highlighted row.
     */
    private ReleaseStateAdapter mReleaseStateAdapter;
    private List<String> stateList;
    private StatePopWindow mStatePopWindow;
    /**
     * One transparent drawable is shared as the popup background.
     */
    private ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);

    @Override
    public int getLayoutId() {
        return R.layout.release_task_list_fragment;
    }

    @Override
    public void initView(View view) {
        mTvZongHe = findView(R.id.tv_zonghe);
        mRlTime = findView(R.id.rl_price);
        mTvTime = findView(R.id.tv_time);
        mRlStatus = findView(R.id.rl_status);
        mTvStatus = findView(R.id.tv_status);
        mIvStatus = findView(R.id.iv_status);
        // Registers for RefreshReleaseTaskEvent so that onRefreshEvent can reload the list.
        EventBus.getDefault().register(this);
        mTvZongHe.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mRlStatus.setOnClickListener(this);
        // The arrow icon is selected while the status popup is closed, and the reset tab starts
        // highlighted because no filter is set yet.
        mIvStatus.setSelected(true);
        mTvZongHe.setSelected(true);
        /**
         * 构建任务状态列表
         */
        stateList = new ArrayList<>();
        // The loop runs i from -1 to 6 and adds eight codes, "-1" through "6", so each entry sits
        // at its value plus one: position 0 holds "-1".
        for (int i = -1; i < 7; i++) {
            stateList.add(i + "");
        }
        initTime();
    }

    private void initTime() {
        mTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The year wheel runs from 1900 to the current year; dates later than now are caught in
        // the select listener instead.
        mTimePickerView.setRange(1900, calendar.get(Calendar.YEAR));
        mTimePickerView.setTime(date);
        mTimePickerView.setCyclic(true);
        /**
         * 是否能取消
         */
        mTimePickerView.setCancelable(true);
        mTimePickerView.setTitle("时间筛选");
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date later than now shows a toast and leaves the picker open with the filters
                // unchanged.
                if (date != null && date.getTime() > System.currentTimeMillis()) {
                    ToastUtil.toastInCenter("所选时间不能大于当天时间");
                } else {
                    // Milliseconds become seconds, and the window spans 86400 seconds from that
                    // instant: a start of 86400 gives an end of 172799 (86400 + 86400 - 1).
                    long currentTime = date.getTime() / 1000;
                    long startTime = currentTime;
                    long endTime = currentTime + 24 * 60 * 60 - 1;
                    // The locals shadow the fields, so the fields are reached through the
                    // qualified this.
                    CommReleaseTaskListFragment.this.startTime = startTime + "";
                    CommReleaseTaskListFragment.this.endTime = endTime + "";
                    // Highlights the time tab and drops the reset tab; the status filter and its
                    // tab are left as they are, so date and status filters combine.
                    mTvTime.setSelected(true);
                    mTvZongHe.setSelected(false);
                    doRefresh();
                    mTimePickerView.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are ignored whenever Tools.isDoubleClick reports true, so a rapid second tap does
        // not refresh twice or reopen the popup.
        if(!Tools.isDoubleClick()){
            if (id == R.id.tv_zonghe) {
                mTvZongHe.setSelected(true);
                mTvTime.setSelected(false);
                mTvStatus.setSelected(false);
                mIvStatus.setSelected(true);
                // Clears the date and status filters together, so the next load runs unfiltered.
                startTime = "";
                endTime = "";
                status = "";
                // Moves the popup's highlight back to position 0, the "-1" entry, so the dropdown
                // matches the cleared filter the next time it opens.
                if (mReleaseStateAdapter != null) {
                    mReleaseStateAdapter.setPosition(0);
                    mReleaseStateAdapter.notifyDataSetChanged();
                }
                doRefresh();
            } else if (id == R.id.rl_status) {
                mTvZongHe.setSelected(false);
                // The arrow is deselected while the popup is open; the dismiss listener selects it
                // again.
                mTvStatus.setSelected(true);
                mIvStatus.setSelected(false);
                if (null == mStatePopWindow) {
                    mStatePopWindow = new StatePopWindow(getActivity());
                    // The listener is attached only when the popup is first built and fires on
                    // every dismissal, whether from an item tap or an outside touch.
                    mStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIvStatus.setSelected(true);
                        }
                    });
                    mStatePopWindow.showAsDropDown(mRlStatus);
                } else {
                    mStatePopWindow.showAsDropDown(mRlStatus);
                }
            } else if (id == R.id.rl_price) {
                // Opening the picker changes nothing by itself; the filters change only when a
                // date no later than now is confirmed.
                mTimePickerView.show();
            }
        }
    }

    /**
     * Building this popup also assigns the fragment's mReleaseStateAdapter, which is backed by
     * stateList.
     */
    private class StatePopWindow extends PopupWindow {
        /**
         * Inflates the state list, fills it from stateList and sets the popup's size, focus and
         * background before it is first shown.
         */
        public StatePopWindow(Context cnt) {
            super(cnt);
            LayoutInflater mLayoutInflater = (LayoutInflater) cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = mLayoutInflater.inflate(R.layout.state_pop_layout, null);
            RecyclerView recyclerView = popupView.findViewById(R.id.rv_state);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cnt);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Tapping a row stores that code string as the status filter, reloads the list and
            // closes the popup; the status tab stays highlighted.
            mReleaseStateAdapter = new ReleaseStateAdapter(R.layout.state_item_layout, stateList, new ReleaseStateAdapter.ReleaseStateListener() {
                @Override
                public void onItemClick(String content) {
                    status = content;
                    mIvStatus.setSelected(true);
                    doRefresh();
                    StatePopWindow.this.dismiss();
                }
            });
            recyclerView.setAdapter(mReleaseStateAdapter);

            /* 设置弹出窗口特征 */
            // 设置视图
            this.setContentView(popupView);
            // 设置弹出窗体的宽和高
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);

            // 设置弹出窗体的背景
            this.setBackgroundDrawable(mColorDrawable);

        }

        @Override
        public void showAsDropDown(View anchor) {
            // From API 24 the height is set to the screen space below the anchor instead of
            // WRAP_CONTENT: a 1920-pixel-tall screen with the anchor's bottom at 300 gives a
            // height of 1620.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        /**
         * Applies the same height rule to the overload with offsets; the offsets do not change the
         * computed height.
         */
        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // 适配 android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }

    }

    @Override
    public void initPresenter() {
        mPresenter = new CommReleaseTaskListPresenter(this);
    }

    @Override
    public void initAdapter() {
        // Starts with an empty list that the base class fills. Every click handler looks up its
        // row by position in mAdapter.getData() at the moment of the click.
        mAdapter = new CommReleaseTaskListAdapter(R.layout.release_task_item, new ArrayList<>(), new CommReleaseTaskListAdapter.OnItemTypeClickListener() {
            @Override
            public void onZhuiJiaClick(int position) {
                addTaskNum(mAdapter.getData().get(position));
            }

            @Override
            public void onChaTuClick(int position) {
                Intent intent = new Intent(getActivity(), CheckImgActivity.class);
                intent.putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position).getId());
                // The counter extra is the 1-based position over the loaded row count: position 2
                // of 10 loaded rows gives "3/10".
                intent.putExtra(WaterConstants.COMM_DATA, (position + 1) + "/" + mAdapter.getData().size());
                intent.putExtra(WaterConstants.COMM_DATA_2, mAdapter.getData().get(position).getStatus());
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onStopClick(int position) {
                stopFunction(mAdapter.getData().get(position));
            }

            @Override
            public void onCopyClick(int position) {
                copyBean(mAdapter.getData().get(position));
            }

            @Override
            public void onXiuGaiClick(int position) {
                LogUtil.e("====taskId", mAdapter.getData().get(position).getTaskTypeId() + "");
                Intent intent = new Intent(getActivity(), ChangeCommTaskActivity.class);
                // Opens the edit screen with the task type id and the whole row as extras.
                intent.putExtra(WaterConstants.COMM_DATA_2, mAdapter.getData().get(position).getTaskTypeId());
                intent.putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position));
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onItemDetailClick(int position) {
                LogUtil.e("====taskId", mAdapter.getData().get(position).getTaskTypeId() + "");
                Intent intent = new Intent(getActivity(), ChangeCommTaskActivity.class);
                intent.putExtra(WaterConstants.COMM_DATA_2, mAdapter.getData().get(position).getTaskTypeId());
                intent.putExtra(WaterConstants.COMM_CONTENT, mAdapter.getData().get(position));
                // Identical to onXiuGaiClick except for COMM_DATA set to true, which opens the
                // same screen in detail mode.
                intent.putExtra(WaterConstants.COMM_DATA, true);
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onStartClick(int position) {
                // The start request is sent only after the user confirms; cancelling does nothing.
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否开启任务？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mPresenter.startTask(mAdapter.getData().get(position).getId());
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }

            @Override
            public void onKelianClick(int position) {
                // Copies a customer-facing link built from the row's id.
                copyLian("https://api.taskshare.example/customer.html?id=" + mAdapter.getData().get(position).getId());
            }
        });
    }

    private void copyLian(String content) {
        // Replaces the clipboard text with the link, then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        ToastUtil.shortShow("客户查图链接已经复制成功");
    }

    private void copyBean(CommTaskReleaseResp commTaskReleaseResp) {
        DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否复制内容发布新任务？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // The whole row is serialized to JSON and passed as a string so the release screen
                // can prefill a new task from it.
                String json = JsonUtil.toJson(commTaskReleaseResp);
                Intent intent = new Intent(getActivity(), ReleaseCommTaskActivity.class);
                intent.putExtra(WaterConstants.COMM_DATA, json);
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    private void stopFunction(CommTaskReleaseResp commTaskReleaseResp) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "确定暂停该任务吗？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                mPresenter.stopTasl(commTaskReleaseResp.getId());
            }

            @Override
            public void onClickCancel() {
            }
        });

    }


    private void addTaskNum(CommTaskReleaseResp commTaskReleaseResp) {
        // Uses a number-only input field, and the typed text goes to the presenter as a string
        // without any parsing here.
        DialogUtil.getEdtMessageDialog1(getActivity(), "提示", 0, "取消", "确认", "请输入追加人数", InputType.TYPE_CLASS_NUMBER, false, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String content) {
                mPresenter.addTaskNumber(commTaskReleaseResp.getId(), content);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_MIDDLE;
    }

    @Override
    public CommReleaseTaskListAdapter getCommReleaseAdapter() {
        return mAdapter;
    }

    /**
     * The presenter calls these getters for every page request, so a change to the filter fields
     * takes effect on the next load.
     */
    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Delivered on the main thread because it touches the list UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshReleaseTaskEvent refreshEvent) {
        doAutoRefresh();
    }
}
