/*
 * Grid divider: each item gets mSize pixels of space on its right and bottom, and onDraw fills
 * those strips with one color. Neighbouring cells therefore share single-thickness lines.
 */
package com.calralia.quicklibrary.comm.view.recyclerdiver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个item的右侧和下方画一条指定粗细（px）和颜色的线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context, int size, int color) {
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom get offsets, so the first row has no line above it and the first
        // column none to its left.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges are pushed out by the margins, so lines sit outside them.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The bottom strip runs mSize past the right edge to fill the corner where the two
            // strips meet. For example, with right 100, bottom 200 and size 2, it covers y 200 to
            // 202 and x up to 102.
            c.drawRect(left, bottom, right + mSize, bottom + mSize, mPaint);
            // The right strip spans the child's full height from top to bottom.
            c.drawRect(right, top, right + mSize, bottom, mPaint);
        }
    }
}
