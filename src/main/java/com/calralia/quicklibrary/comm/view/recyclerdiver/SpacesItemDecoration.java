/*
 * Adds fixed pixel gaps around each RecyclerView item: left, right and bottom on every item, top
 * only on chosen positions, depending on the layout manager.
 */
package com.calralia.quicklibrary.comm.view.recyclerdiver;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线处理
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceBottom;
    private int spaceleft;
    private int spaceRight;
    private int spaceTop;

    /**
     * One value is used for all four sides.
     */
    public SpacesItemDecoration(int space) {
        this.spaceBottom = space;
        this.spaceleft = space;
        this.spaceRight = space;
        this.spaceTop = space;
    }

    /**
     * 全部间距停靠
     * 上 spaceTop 下 spaceBottom 左 spaceleft 右 spaceRight
     */
    public SpacesItemDecoration(int spaceTop, int spaceBottom, int spaceleft, int spaceRight) {
        this.spaceBottom = spaceBottom;
        this.spaceleft = spaceleft;
        this.spaceRight = spaceRight;
        this.spaceTop = spaceTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceleft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom;
        // In a grid, layout position 0 gets no top gap and every other item gets spaceTop. With
        // any other layout manager it is the reverse: only position 0 gets spaceTop. Example with
        // a linear list and spaceTop 10: position 0 gets top 10, position 1 gets top 0.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spaceTop;
            }
        } else {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spaceTop;
            } else {
                outRect.top = 0;
            }
        }
    }
}
