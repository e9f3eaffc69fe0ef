/*
 * Wraps an AbsDoubleListLayout in a focusable PopupWindow shown below an anchor view and turns its
 * selections into subclass callbacks. Picking an item calls onPopupItemClick and then dismisses
 * the popup, which in turn triggers onPopupDismiss. init must have run, through the three-argument
 * constructor or a subclass, before show is called, because the one-argument constructor leaves
 * the popup unset.
 */
package com.calralia.quicklibrary.comm.view.doublelistpopup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calralia.quicklibrary.data.model.Dictitem;

import java.util.List;

/**
 * 抽象双列表
 */
public abstract class AbsDoubleListPopup {
    private PopupWindow mRegionPop;
    private View anchor;
    private AbsDoubleListLayout doubleListView;
    private boolean isMatchParent = false;


    public AbsDoubleListPopup(View anchor) {
        this.anchor = anchor;
    }

    /**
     * 初始化双列表popupwindows
     *
     * @param anchor   anchor
     * @param dicts    字典数据
     * @param isFilter 是否需要全屏
     */
    public AbsDoubleListPopup(View anchor, List<GroupDictitem> dicts, boolean isFilter) {
        this.anchor = anchor;
        init(anchor, dicts, isFilter);
    }

    /**
     * isFilter picks full height instead of a measured one, and is kept so show can skip resizing
     * in that case.
     */
    protected void init(View anchor, List<GroupDictitem> dicts, boolean isFilter) {
        Context context = anchor.getContext();
        isMatchParent = isFilter;
        doubleListView = new AbsDoubleListLayout(context, dicts);
        doubleListView.setOnSelectListener(new AbsDoubleListLayout.OnSelectListener() {
            @Override
            public void getSelectedDictitem(Dictitem dictitem) {
                onPopupItemClick(dictitem);
                // Dismissing after the item callback means onPopupDismiss follows onPopupItemClick
                // for every selection.
                mRegionPop.dismiss();
            }
        });
        if (isFilter) {
            mRegionPop = new PopupWindow(doubleListView, anchor.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            mRegionPop = new PopupWindow(doubleListView, anchor.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        mRegionPop.setBackgroundDrawable(new BitmapDrawable());
        mRegionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss();
            }
        });
    }


    public void show() {
        // Width and height are recomputed on each show, so changes to the anchor's size since init
        // are picked up.
        mRegionPop.setWidth(anchor.getWidth());
        if (!isMatchParent) {
            mRegionPop.setHeight(doubleListView.getGroupListViewHeight());
        }
        mRegionPop.showAsDropDown(anchor, 0, 0);
    }

    protected abstract void onPopupDismiss();

    protected abstract void onPopupItemClick(Dictitem dictitem);
}
