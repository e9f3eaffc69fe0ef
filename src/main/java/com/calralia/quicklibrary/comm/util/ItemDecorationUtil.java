/*
 * Adds a spacing or divider ItemDecoration to a RecyclerView, chosen by a layout type and a style
 * constant. initItemDecoration maps that pair to one of the add methods. Those methods read their
 * sizes from dimension resources, or from a dp value through the application context. Each call
 * appends another decoration, so calling it twice on the same list doubles the offsets, because
 * RecyclerView adds up the offsets from every decoration.
 */
package com.calralia.quicklibrary.comm.util;

import android.support.v7.widget.RecyclerView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.view.recyclerdiver.DividerGridItemDecoration;
import com.calralia.quicklibrary.comm.view.recyclerdiver.SpacesItemDecoration;
import com.melmerio.core.AppHolder;

/**
 * 列表分割线工具类
 *
 */
public class ItemDecorationUtil {

    //类型
    public final static int TYPE_LINEAR = 0;
    public final static int TYPE_GRID = 1;
    public final static int TYPE_STAGGERED_GRID = 2;
    //线性  方向
    public final static int ORIENTATION_VERTICAL = 1;
    public final static int ORIENTATION_HORIZONTAL = 0;

    //样式
    public final static int ITEM_DECORATION_SMALL = 1;      //小分割线
    public final static int ITEM_DECORATION_MIDDLE = 2;     //中等 item间隔
    public final static int ITEM_DECORATION_ZERO = 3;       //零分割线

    /**
     * 初始化 列表 分割线
     * @param type      类型 线性 或者 网格
     * @param mDecoration
     *@param mRecyclerView
     */
    public static void initItemDecoration(int type, int mDecoration, RecyclerView mRecyclerView){

        // Only TYPE_LINEAR (0) takes this branch. TYPE_GRID, TYPE_STAGGERED_GRID and any other
        // value take the grid branch.
        if(type == TYPE_LINEAR){
            switch (mDecoration) {
                case ItemDecorationUtil.ITEM_DECORATION_SMALL://小分割线
                    addItemDecorationSmall(mRecyclerView);
                    break;
                case ItemDecorationUtil.ITEM_DECORATION_MIDDLE://中等item 间隔
                    addItemDecorationMiddle(mRecyclerView);
                    break;
                case ItemDecorationUtil.ITEM_DECORATION_ZERO://没有 间隔
                    addItemDecorationZero(mRecyclerView);
                    break;


                // An unknown style value adds no decoration and leaves the list unchanged.
                default:

                    break;
            }
        }else{
            switch (mDecoration) {
                case ItemDecorationUtil.ITEM_DECORATION_SMALL://小分割线
                    addGridItemDecorationSmall(mRecyclerView);
                    break;
                case ItemDecorationUtil.ITEM_DECORATION_MIDDLE://中等item 间隔
                    addGridItemDecorationMiddle(mRecyclerView);
                    break;
                case ItemDecorationUtil.ITEM_DECORATION_ZERO://没有 间隔
                    // For grids, the zero style reuses the linear SpacesItemDecoration with all
                    // four values 0, not DividerGridItemDecoration.
                    addItemDecorationZero(mRecyclerView);
                    break;

                default:

                    break;
            }
        }

    }



    /**
     * 增加 中等
     * @param mRecyclerView
     */
    public static void addItemDecorationMiddle(RecyclerView mRecyclerView) {
       // The gap comes from a literal 10 passed to SystemManageUtil.dip2px rather than from a
       // dimension resource, so editing the dimens files does not change it.
       int space = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, space, 0,0));
    }

    /**
     * 增加 小 间隔
     * @param mRecyclerView
     */
    public static void addItemDecorationSmall(RecyclerView mRecyclerView) {
        int space = AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.div_space_least);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, space, 0, 0));
    }

    /**
     * 增加零间隔
     * @param mRecyclerView
     */
    public static void addItemDecorationZero(RecyclerView mRecyclerView) {
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0,0));
    }

    /**
     * 增加 小 间隔
     * @param mRecyclerView
     */
    public static void addGridItemDecorationSmall(RecyclerView mRecyclerView) {
        int space = AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.div_space_least);
        // Both the divider size and the day_line_color are read once, when the decoration is
        // created. Changing them later needs a new decoration.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mRecyclerView.getContext(),
                space,AppHolder.getApplicationContext().getResources().getColor(R.color.day_line_color)));
    }

    /**
     * 增加 中等 间隔
     * @param mRecyclerView
     */
    public static void addGridItemDecorationMiddle(RecyclerView mRecyclerView) {
        int space = AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.div_space_middle);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mRecyclerView.getContext(),
                space,AppHolder.getApplicationContext().getResources().getColor(R.color.day_line_color)));
    }

    /**
     * 增加 大间隔
     * @param mRecyclerView
     */
    public static void addItemDecorationLarge(RecyclerView mRecyclerView) {
        int space = AppHolder.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.div_space_large);
        // The large gap goes in the third argument of SpacesItemDecoration, while the small and
        // middle gaps use the second, so it is applied to a different side of each item.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, space, 0));
    }

    //横向滑动 列表
    public static void addItemLandscapeDecorationMiddle(RecyclerView mRecyclerView) {
        // Uses the same argument slot as the large gap, but with a literal 5 passed to dip2px
        // instead of a dimension resource.
        int space = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 5);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, space, 0));
    }
}
