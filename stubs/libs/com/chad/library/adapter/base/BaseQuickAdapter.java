// Stand-in for BaseRecyclerViewAdapterHelper's old BaseQuickAdapter<T> (com.chad.library.adapter.base): rows, footers, empty view and load-more.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_DATA = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private final List<View> mFooters = new ArrayList<>();
    private View mEmptyView;
    private View mLoadingView;
    private View mFailedView;
    private RequestLoadMoreListener mLoadMoreListener;
    private int mPageSize = -1;          // -1: openLoadMore 未调用
    private boolean mNextLoadEnable;     // 还能加载更多
    private boolean mLoading;            // 已请求，等待结果
    private boolean mShowLoading;        // 底部显示加载中
    private boolean mShowFailed;         // 底部显示加载失败

    protected BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = mPageSize > 0;
        mLoading = mShowLoading = mShowFailed = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        mLoading = mShowLoading = false;
        notifyDataSetChanged();
    }

    public void openLoadMore(int pageSize) {
        mPageSize = pageSize;
        mNextLoadEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void loadComplete() {
        mNextLoadEnable = mLoading = mShowLoading = false;
        notifyDataSetChanged();
    }

    public void setLoadMoreFailedView(View view) {
        mFailedView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowFailed = false;
                requestMore();
            }
        });
    }

    public void showLoadMoreFailedView() {
        mLoading = mShowLoading = false;
        mShowFailed = mFailedView != null;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        mFooters.clear();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    /** 数据之后依次是 footer 和加载更多（加载中/失败）视图 */
    private View specialView(int position) {
        if (showEmpty()) return mEmptyView;
        int i = position - mData.size();
        if (i < mFooters.size()) return mFooters.get(i);
        if (mShowFailed) return mFailedView;
        if (mLoadingView == null) {
            FrameLayout frame = new FrameLayout(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLoadingView = frame;
        }
        return mLoadingView;
    }

    /**
     * Each footer, empty, loading or failed view gets its own type from its identity hash, always
     * negative so it never equals TYPE_DATA, whereas the library uses fixed type constants for
     * these views. onCreateViewHolder finds the view again by recomputing this type over the
     * special positions.
     */
    private static int typeOf(View view) {
        return -(System.identityHashCode(view) & 0x3fffffff) - 1;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return mData.size() + mFooters.size() + (mShowFailed || mShowLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_DATA : typeOf(specialView(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_DATA) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        }
        for (int p = mData.size(), n = getItemCount(); p < Math.max(n, 1); p++) {
            View view = specialView(p);
            if (typeOf(view) == viewType) {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                return new BaseViewHolder(view);
            }
        }
        throw new IllegalStateException("unknown view type " + viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_DATA) return;
        convert(holder, mData.get(position));
        if (position == mData.size() - 1 && mLoadMoreListener != null && mNextLoadEnable && !mLoading
                && !mShowFailed && mData.size() >= mPageSize) {
            mLoading = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoading) requestMore();
                }
            });
        }
    }

    private void requestMore() {
        mLoading = mShowLoading = true;
        notifyDataSetChanged();
        mLoadMoreListener.onLoadMoreRequested();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DATA ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() != TYPE_DATA && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
