/*
 * Drives a paginated RecyclerView screen on top of the refresh base. initRefreshView picks the
 * layout manager and decoration, builds the adapter, wires load-more and item clicks, and may
 * trigger an automatic refresh. currentPage starts at 1: doRefresh resets it and doLoadMoreReq
 * increments it before asking the presenter. The presenter answers through loadSuccess(List),
 * which replaces data on page 1 and appends otherwise, or through showLoadMoreFailedView, which
 * undoes the increment. refreshComplete then uses pagesize and the count before the last load to
 * choose between a "no more" footer and the empty view.
 */
package com.calralia.quicklibrary.comm.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
 * 封装MVP基类，便于简洁化继承BaseActivity，不需要写上大量的MVP及规范化   <p>
 *     recycleView列表处理
 *
 */

public abstract class BaseRecycleViewActivity<M, BP extends BasePresenterRecycle, AD extends BaseQuickAdapter>
        extends BaseRefreshActivity<M, BP > implements IBaseViewRecycle<M>, IBaseRecycle {
    protected RecyclerView mRecyclerView;
    protected AD mAdapter;
    /**
     * 当前页码，从1开始
     */
    protected int currentPage = 1;
    /**
     * Passed to openLoadMore and also used by refreshComplete to decide whether a load returned a
     * full page.
     */
    protected int pagesize = BaseAppConfig.LIMIT_COUNT;

    /**
     * 本次加载前的列表条数，用于判断是否已无更多数据
     */
    protected int lastAdapterItemCount;

    @Override
    public int getLayoutId() {
        // The default layout must contain Base_Recycleview, which initRefreshView looks up.
        return R.layout.comm_base_recycle_layout;
    }

    @Override
    public void initRefreshView(View view) {
        super.initRefreshView(view);
        mRecyclerView = view.findViewById(R.id.Base_Recycleview);
        switch (getLayoutManagerType()) {
            case ItemDecorationUtil.TYPE_LINEAR:
                // The linear case ignores getLayoutManagerSpanCount. Both grid variants use it.
                WrapContentLinearLayoutManager  lineManager = new WrapContentLinearLayoutManager(getContext(), getRecycleOrientation(), false);
                mRecyclerView.setLayoutManager(lineManager);
                break;
            case ItemDecorationUtil.TYPE_GRID:
                GridLayoutManager   gridManager = new GridLayoutManager(getContext(), getLayoutManagerSpanCount(), getRecycleOrientation(), false);
                mRecyclerView.setLayoutManager(gridManager);
                break;
            case ItemDecorationUtil.TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager  staggeredManager = new StaggeredGridLayoutManager(getLayoutManagerSpanCount(), getRecycleOrientation());
                mRecyclerView.setLayoutManager(staggeredManager);
                break;
        }
        ItemDecorationUtil.initItemDecoration(getLayoutManagerType(), getItemDecorationType(), mRecyclerView);
        // initAdapter must assign mAdapter, because the lines below dereference it.
        initAdapter();
        mAdapter.openLoadMore(pagesize);
        mAdapter.setEmptyView(getEmptyView());
        // mPresenter must already be set here. Without needLoadMore, scrolling to the end requests
        // nothing.
        if (mPresenter.needLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    doLoadMoreReq();
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Positions outside 0..size-1 of the adapter data are dropped, so the forwarded
                // position always indexes getData(). The same guard is used by the three handlers
                // below.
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
        // Runs after the adapter is attached, so the first results have somewhere to go.
        if (mPresenter.needAutoRefresh()) {
            doAutoRefresh();
        }

    }


    /**
     * 点击标题专用 适用于需要点击双击标题栏进入列表页并快速回到顶部操作
     */
    @Override
    public void titleClickAfter() {
        super.titleClickAfter();
        // Double-tapping the title scrolls the list back to the first item.
        mRecyclerView.scrollToPosition(0);
    }

    public boolean isOpenAnimation() {
        return true;
    }

    /**
     * 刷新动作请求
     *
     */
    @Override
    public void doRefresh() {
        // Resetting to page 1 before the request makes loadSuccess replace the list instead of
        // appending.
        this.currentPage = 1;
        super.doRefresh();
    }


    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        mAdapter.removeAllFooterView();
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        // Example with pagesize 10: 25 rows gives 25 % 10 = 5, so there is no more data. 20 rows
        // with 20 before this load means the load added nothing, so there is no more data. 20 rows
        // with 10 before leaves load-more open. An empty list shows the no-data view instead.
        if (mAdapter.getData().size() > 0 && (mAdapter.getData().size() % pagesize != 0 || lastAdapterItemCount == mAdapter.getData().size())) {//加载少于pagesize条表示无更多数据
            showNoMoreView();
        } else if (mAdapter.getData().size() == 0) {//展示无数据界面
            showLoadNoDataView();
        }
    }

    /**
     * 加载更多 根据需求是否重写
     */
    @Override
    public void doLoadMoreReq() {
        // Incremented before the request. showLoadMoreFailedView decrements it again on failure.
        this.currentPage++;
        mPresenter.doLoadMoreReq(currentPage);
    }

    /**
     * 加载更多错误视图方法
     */
    @Override
    public void showLoadMoreFailedView() {
        this.currentPage--;
        // Dropping below 1 means the failing request was page 1, i.e. a refresh. The list is
        // cleared and the network-error empty view is shown instead of a load-more failure footer.
        if(this.currentPage< 1) {
            this.currentPage = 1;
            setNoDataView(R.mipmap.comm_refresh, getString(R.string.pull_network_error));
            mAdapter.setNewData(new ArrayList<>());
            mAdapter.loadComplete();
            return;
        }
        mAdapter.setLoadMoreFailedView(getLoadMoreFailedView());
        mAdapter.showLoadMoreFailedView();
    }

    public View getLoadMoreFailedView() {
        LogUtil.e(TAG, "currentPage---getLoadMoreFailedView-->" + currentPage);
        // Inflated with the RecyclerView's parent only for layout params; it is not attached
        // there.
        return getLayoutInflater().inflate(R.layout.def_load_more_failed,
                (ViewGroup) mRecyclerView.getParent(), false);
    }

    /**
     * 如果没有数据界面加载默认点击刷新文本视图
     *
     * @param noDataTips 无数据 显示文本
     */
    public void setNoDataView(int rid, String noDataTips) {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        // The empty view must contain a TextView with id tv_refresh, because the result is cast
        // and used without a null check.
        if (mAdapter.getEmptyView() != null) {
            TextView mEmptyRefreshTv = (TextView) mAdapter.getEmptyView().findViewById(R.id.tv_refresh);
            mEmptyRefreshTv.setVisibility(View.VISIBLE);
            mEmptyRefreshTv.setText(noDataTips);
            if (isHasNoDataIcon()) {
                // Puts the given icon above the text, with space_3 pixels of padding.
                ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_TOP,
                        (TextView) mAdapter.getEmptyView().findViewById(R.id.tv_refresh),
                        AppHolder.getApplicationContext().getResources().getDrawable(rid),
                        AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_3));
            }
            // Tapping the empty view finishes any pending pull state, clears footers and starts a
            // new automatic refresh.
            mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPtrFrameLayout != null) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    mAdapter.removeAllFooterView();
                    doAutoRefresh();
                }
            });
        }
    }

    public boolean isHasNoDataIcon() {
        return true;
    }

    /**
     * 到底部呈现 没有更多 视图栏
     */
    @Override
    public void showNoMoreView() {
        LogUtil.e(TAG, "currentPage----showNoMoreView->" + currentPage);
        if (isShowNoMoreView()) {
            // Each call adds another footer. refreshComplete clears all footers first, so its path
            // leaves just one.
            View noDataView = getLayoutInflater().inflate(R.layout.comm_load_no_more_data,
                    (ViewGroup) mRecyclerView.getParent(), false);
            mAdapter.addFooterView(noDataView);
        }
        // Ends the current load-more cycle whether or not the footer was added.
        mAdapter.loadComplete();
    }

    public boolean isShowNoMoreView() {
        return true;
    }

    /**
     * 呈现 没有数据视图栏
     */
    @Override
    public void showLoadNoDataView() {
        LogUtil.e(TAG, "currentPage---showLoadNoDataView-->" + currentPage);
        mAdapter.removeAllFooterView();
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        // Only a page-1 result clears the list. An empty later page keeps the rows already loaded.
        if (this.currentPage == 1) {
            mAdapter.setNewData(new ArrayList<>());
        }
        setNoDataView(R.mipmap.mult_no_data_icon, getString(R.string.pull_no_data));
        mAdapter.loadComplete();
    }

    public View getEmptyView() {
        LogUtil.e(TAG, "currentPage---getEmptyView-->" + currentPage);
        return getLayoutInflater().inflate(R.layout.comm_load_no_data,
                (ViewGroup) mRecyclerView.getParent(), false);
    }


    /**
     * 请求成功并获取数据
     */
    @Override
    public void loadSuccess(List<M> entityData) {
        // Captured before the data changes so refreshComplete can compare counts. Page 1 resets it
        // to 0, so a full first page is not mistaken for "no more".
        lastAdapterItemCount = mAdapter.getData().size();
        LogUtil.e(TAG, "currentPage:---loadSuccess--" + currentPage);
        if(entityData ==null){
            // A null result is treated as an empty page.
            entityData = new ArrayList<>();
        }
        if (this.currentPage == 1) {
            this.lastAdapterItemCount = 0;
            mAdapter.setNewData(entityData);
        } else {
            mAdapter.addData(entityData);
        }
        refreshComplete();
    }

    /**
     * A single-entity result is ignored here. List screens report results through
     * loadSuccess(List).
     */
    @Override
    @Deprecated
    public void loadSuccess(M m) {
        //务必调用loadSuccess(List)
    }

    /**
     * Ignored here. Failures are reported through showLoadMoreFailedView.
     */
    @Override
    @Deprecated
    public void loadFail(String exception) {
        //务必调用showLoadMoreFailedView()
    }


    @Override
    public AD getAdapter() {
        if (mAdapter == null) {
            // Only logs; null is still returned to the caller.
            LogUtil.e(TAG, getContext().getString(R.string.adapter_error));
        }
        return mAdapter;
    }

    @Override
    public int getLayoutManagerType() {
        return ItemDecorationUtil.TYPE_LINEAR;
    }

    @Override
    public int getRecycleOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public int getLayoutManagerSpanCount() {
        // Used only by the grid and staggered layout managers.
        return 1;
    }

    @Override
    public int getItemDecorationType() {
        return ItemDecorationUtil.ITEM_DECORATION_SMALL;
    }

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
