/*
 * Shows a paged list in a RecyclerView inside the pull-to-refresh frame set up by the parent
 * class, with layout, decoration, empty view and click handling chosen through overridable hooks.
 * initRefreshView builds the layout manager, decoration and adapter, then wires load-more and item
 * clicks. Paging lives in currentPage: doRefresh resets it to 1, doLoadMoreReq advances it and
 * asks the presenter for that page, and showLoadMoreFailedView rolls it back. loadSuccess replaces
 * or appends the adapter data and then calls refreshComplete, which compares the list size with
 * pagesize to choose between a no-more footer and the empty view.
 */
package com.calralia.quicklibrary.comm.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.calralia.quicklibrary.BaseAppConfig;
import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.base.interf.IBaseRecycle;
import com.calralia.quicklibrary.comm.base.mvp.BasePresenterRecycle;
import com.calralia.quicklibrary.comm.base.mvp.IBaseViewRecycle;
import com.calralia.quicklibrary.comm.util.ItemDecorationUtil;
import com.calralia.quicklibrary.comm.util.ViewUtil;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.calralia.quicklibrary.comm.view.recyclerdiver.WrapContentLinearLayoutManager;
import com.melmerio.core.AppHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * M is the item type, BP the presenter that serves the pages and AD the adapter that a subclass
 * creates in initAdapter.
 */
public abstract class BaseRecycleViewFragment<M, BP extends BasePresenterRecycle, AD extends BaseQuickAdapter<M>> extends BaseRefreshFragment<M, BP>
        implements IBaseViewRecycle<M>, IBaseRecycle {

    protected RecyclerView mRecyclerView;

    protected AD mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.comm_base_recycle_layout;
    }

    /**
     * Read by loadSuccess: only page 1 replaces the adapter data, and later pages append to it.
     */
    protected int currentPage = 1;//当前列表页
    /**
     * Also the divisor in the last-page test of refreshComplete, so it must not be zero.
     */
    protected int pagesize = BaseAppConfig.LIMIT_COUNT;//列表每页的大小
    /**
     * Adapter item count just before the latest page was applied; 0 after a first-page load, so
     * refreshComplete can spot a later page that added nothing.
     */
    private int lastAdapterItemCount;

    @Override
    public void initRefreshView(View view) {
        // The parent finds mPtrFrameLayout and installs the pull handler; later code here uses
        // that frame.
        super.initRefreshView(view);
        mRecyclerView = view.findViewById(R.id.Base_Recycleview);
        //设置布局：0 线性，1 网格，2 瀑布流
        switch (getLayoutManagerType()) {
            // Only these three layout types get a manager; any other value from
            // getLayoutManagerType leaves the RecyclerView without one.
            case ItemDecorationUtil.TYPE_LINEAR:
                WrapContentLinearLayoutManager lineManager = new WrapContentLinearLayoutManager(getContext(), getRecycleOrientation(), false);
                mRecyclerView.setLayoutManager(lineManager);
                break;
            case ItemDecorationUtil.TYPE_GRID:
                GridLayoutManager gridManager = new GridLayoutManager(getContext(), getLayoutManagerSpanCount(), getRecycleOrientation(), false);
                mRecyclerView.setLayoutManager(gridManager);
                break;
            case ItemDecorationUtil.TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridManager = new StaggeredGridLayoutManager(getLayoutManagerSpanCount(),
                        getRecycleOrientation());
                mRecyclerView.setLayoutManager(staggeredGridManager);
                break;
            default:
                break;
        }
        ItemDecorationUtil.initItemDecoration(getLayoutManagerType(), getItemDecorationType(), mRecyclerView);

        // initAdapter must assign mAdapter; the next lines dereference it without a null check.
        initAdapter();
        mAdapter.openLoadMore(pagesize);
        // The empty view is attached now so setNoDataView can fill it later; it is null if the
        // fragment has no activity.
        mAdapter.setEmptyView(getEmptyView());
        //是否监听滑动加载
        if (mPresenter.needLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    doLoadMoreReq();
                }
            });
        }

        mRecyclerView.setAdapter(mAdapter);

        //监听点击事件
        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Each callback forwards only positions from 0 to size-1 of the data list, so the
                // onRecycle hooks can index getData() directly; positions outside that range are
                // dropped.
                if (mAdapter != null && mAdapter.getData() != null && position < mAdapter.getData().size() && position > -1) {
                    onRecycleItemClick(mAdapter, view, position);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mAdapter != null && mAdapter.getData() != null && position < mAdapter.getData().size() && position > -1) {
                    onRecycleItemLongClick(mAdapter, view, position);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mAdapter != null && mAdapter.getData() != null && position < mAdapter.getData().size() && position > -1) {
                    onRecycleItemChildClick(mAdapter, view, position);
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mAdapter != null && mAdapter.getData() != null && position < mAdapter.getData().size() && position > -1) {
                    onRecycleItemChildLongClick(mAdapter, view, position);
                }
            }
        });

        if (mPresenter.needAutoRefresh()) {
            doAutoRefresh();
        }
    }

    //标题栏点击事件
    @Override
    public void titleClickAfter() {
        super.titleClickAfter();
        //位置移到第一
        mRecyclerView.scrollToPosition(0);
    }

    public void doRefresh() {
        // Reset before the request so loadSuccess treats the answer as page 1 and replaces, not
        // appends, the data.
        currentPage = 1;
        super.doRefresh();
    }

    /**
     * Footers are removed first so the no-more footer is never stacked. With pagesize 10: page 1
     * bringing 10 items gives 10 % 10 == 0 and lastAdapterItemCount 0, so more may follow and
     * nothing is shown; page 2 bringing 5 makes 15 % 10 == 5, and page 2 bringing none leaves 10
     * equal to lastAdapterItemCount, both of which show the no-more footer; an empty list shows
     * the no-data view.
     */
    @Override
    public void refreshComplete() {
        //数据刷新完成后 移除所有添加的footer
        mAdapter.removeAllFooterView();
        mPtrFrameLayout.refreshComplete();
        //是否已经是最后一页
        if (mAdapter.getData().size() > 0 && (mAdapter.getData().size() % pagesize != 0 || (lastAdapterItemCount == mAdapter.getData().size()))) {
            //显示已经全部加载
            showNoMoreView();
        } else if (mAdapter.getData().size() == 0) {
            //列表无数据
            showLoadNoDataView();
        }
    }

    /**
     * 滑动底部加载事件
     */
    public void doLoadMoreReq() {
        currentPage++;
        mPresenter.doLoadMoreReq(currentPage);
    }

    /**
     * 列表加载失败
     */
    public void showLoadMoreFailedView() {
        // Undoes the increment from doLoadMoreReq. A failed refresh starts at page 1, so the
        // counter falls to 0 and takes the first branch: the list is cleared and the empty view
        // shows the network-error text with a retry tap.
        currentPage--;
        if (currentPage < 1) {
            currentPage = 1;
            setNoDataView(R.mipmap.comm_refresh, AppHolder.getApplicationContext().getResources().getString(R.string.pull_network_error));
            mAdapter.setNewData(new ArrayList());
            mAdapter.loadComplete();
        } else {
            //添加加载失败视图
            if (getLoadMoreFailedView() != null) {
                // For a later page the failure footer is shown only when a view could be inflated;
                // with no activity nothing is shown, but the page number is still rolled back.
                mAdapter.setLoadMoreFailedView(getLoadMoreFailedView());
                mAdapter.showLoadMoreFailedView();
            }
        }
    }

    /**
     * Inflated against the RecyclerView's parent for layout params but not attached; null when the
     * fragment has no activity.
     */
    public View getLoadMoreFailedView() {
        LogUtil.e(TAG, "currentPage---getLoadMoreFailedView-->" + currentPage);
        return getActivity() == null ? null : getActivity().getLayoutInflater().inflate(R.layout.def_load_more_failed, (ViewGroup) mRecyclerView.getParent(),
                false);
    }

    /**
     * Beyond closing the header, does nothing when the adapter has no empty view. Otherwise it
     * sets the message and top icon, shows or hides the second button via hasMultBtn, and makes a
     * tap on the empty view clear footers and start a new auto refresh.
     */
    public void setNoDataView(int resId, String noDataTips) {
        mPtrFrameLayout.refreshComplete();
        if (mAdapter.getEmptyView() != null) {
            TextView textView = (TextView) mAdapter.getEmptyView().findViewById(R.id.tv_refresh);
            TextView textMult = (TextView) mAdapter.getEmptyView().findViewById(R.id.tv_mult_btn);
            if (hasMultBtn()) {//加载失败页面是否加载其他按钮
                textMult.setVisibility(View.VISIBLE);
                textMult.setText(getMultText());
                textMult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doMultText();
                    }
                });
            } else {
                textMult.setVisibility(View.GONE);
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(noDataTips);

            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_TOP, (TextView) mAdapter.getEmptyView().findViewById(R.id.tv_refresh),
                    AppHolder.getApplicationContext().getResources().getDrawable(resId),
                    AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_3));

            mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPtrFrameLayout.refreshComplete();
                    mAdapter.removeAllFooterView();
                    doAutoRefresh();
                }
            });
        }
    }

    /**
     * 网络异常后 第二个按钮是否显示
     */
    public boolean hasMultBtn() {
        // Hooks read only by setNoDataView: when this returns true, the second button shows
        // getMultText and runs doMultText on click.
        return false;
    }

    public String getMultText() {
        return "";
    }

    public void doMultText() {
    }

    /**
     * 添加已无更多footer
     */
    public void showNoMoreView() {
        LogUtil.e(TAG, "currentPage----showNoMoreView->" + currentPage);
        if (getActivity() == null) {
            return;
        }
        // isShowNoMoreView decides only whether the footer is added; loadComplete below runs
        // either way once an activity exists.
        if (isShowNoMoreView()) {
            View noMoreDataView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_load_no_more_data, (ViewGroup) mRecyclerView.getParent(), false);
            if (isSetNoMoreView()) {
                TextView tv_refresh = noMoreDataView.findViewById(R.id.tv_refresh);
                tv_refresh.setText("没有喜欢的？下拉换一批");
                ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_RIGHT, tv_refresh,
                        AppHolder.getApplicationContext().getResources().getDrawable(R.mipmap.icon_task_refresh1),
                        AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_5));
            }
            mAdapter.addFooterView(noMoreDataView);
        }
        mAdapter.loadComplete();
    }

    public boolean isShowNoMoreView() {
        return true;
    }

    public boolean isSetNoMoreView() {
        return false;
    }

    /**
     * 显示无数据视图
     */
    public void showLoadNoDataView() {
        // On page 1 the data is cleared before the no-data message is set; on later pages the
        // existing items stay in the adapter.
        LogUtil.e(TAG, "currentPage---showLoadNoDataView-->" + currentPage);
        mAdapter.removeAllFooterView();
        mPtrFrameLayout.refreshComplete();
        if (currentPage == 1) {
            mAdapter.setNewData(new ArrayList());
        }
        setNoDataView(R.mipmap.mult_no_data_icon, AppHolder.getApplicationContext().getResources().getString(R.string.pull_no_data));
        mAdapter.loadComplete();
    }

    public View getEmptyView() {
        LogUtil.e(TAG, "currentPage---getEmptyView-->" + currentPage);
        return getActivity() == null ? null : getActivity().getLayoutInflater().inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(),
                false);
    }


    @Override
    public void loadSuccess(List<M> data) {
        // Captured before any change so refreshComplete can compare sizes; page 1 resets it to 0
        // because the old data is being replaced.
        lastAdapterItemCount = mAdapter.getData().size();
        LogUtil.e(TAG, "currentPage:---loadSuccess--" + currentPage);
        // A null page counts as empty, so page 1 clears the list and a later page adds nothing,
        // which refreshComplete then reads as the last page.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (currentPage == 1) {
            lastAdapterItemCount = 0;
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }

        refreshComplete();
    }

    /**
     * Single-object and message results are ignored here; list screens report through
     * loadSuccess(List) and showLoadMoreFailedView.
     */
    @Deprecated
    @Override
    public void loadSuccess(M m) {
    }

    @Deprecated
    @Override
    public void loadFail(String msg) {
    }

    @Override
    public AD getAdapter() {
        // Logs the adapter error string when called before initAdapter has set mAdapter, but still
        // returns null then.
        if (mAdapter == null) {
            LogUtil.e(TAG, AppHolder.getApplicationContext().getResources().getString(R.string.adapter_error));
        }
        return mAdapter;
    }

    //RECYCLEVIEW默认处理
    @Override
    public int getLayoutManagerType() {
        return ItemDecorationUtil.TYPE_LINEAR;
    }

    @Override
    public int getRecycleOrientation() {
        return OrientationHelper.VERTICAL;
    }

    @Override
    public int getLayoutManagerSpanCount() {
        return 1;
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_SMALL;
    }

    /**
     * Empty click hooks; they are called only with positions already checked against getData().
     */
    @Override
    public void onRecycleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onRecycleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onRecycleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onRecycleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
