/*
 * Builds a row of equal-width tabs, each an icon above a title, from a list of CustomTabEntity
 * objects, and highlights one of them. setTabData creates the tab views through createTab.
 * updateTabSelection then finds the icon and title by child index, so both methods depend on the
 * same view layout. A tap goes through setCurrentTab, which repaints the row and, when a
 * FragmentChangeManager exists, shows the matching Fragment, before the OnTabSelectListener is
 * told.
 */
package com.calralia.quicklibrary.comm.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.view.tablayout.listener.CustomTabEntity;
import com.calralia.quicklibrary.comm.view.tablayout.listener.OnTabSelectListener;
import com.calralia.quicklibrary.comm.view.tablayout.utils.FragmentChangeManager;
import com.calralia.quicklibrary.comm.view.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * 图标+标题的选项卡栏，在代码中按 setTabData 的数据创建
 * 每个选项卡是一个 RelativeLayout：居中的图标和标题，右上角一个隐藏的未读角标 MsgView
 */
public class CommonTabLayout extends FrameLayout {

    /**
     * Holds one child per tab, in the same order as mTabEntities.
     */
    private final LinearLayout mTabsContainer;
    private final int mSelectColor;
    /**
     * The very list object the caller passed in, not a copy; entry i describes child i of
     * mTabsContainer.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Index of the highlighted tab; setTabData resets it to 0 when it falls outside the new list.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    /**
     * Null unless the four-argument setTabData was used.
     */
    private FragmentChangeManager mFragmentChangeManager;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectColor = themeColor(context);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 主题的 colorPrimary，没有时用蓝色
     */
    static int themeColor(Context context) {
        TypedValue value = new TypedValue();
        // value.data holds the resolved color only when resolveAttribute returns true, so the blue
        // fallback covers themes without the attribute.
        return context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true) ? value.data : Color.BLUE;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities = tabEntities;
        // Old tabs are dropped, so calling this again rebuilds the whole row.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            // Width 0 with weight 1 splits the row evenly; for example, four tabs each take a
            // quarter.
            mTabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the index valid for a shorter list, e.g. index 3 with two entries becomes 0; an
        // empty list also ends at 0, with no tabs to paint.
        if (mCurrentTab >= mTabEntities.size()) mCurrentTab = 0;
        updateTabSelection();
    }

    /**
     * 关联 Fragment：切换选项卡时在 containerViewId 中切换对应的 Fragment
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        // The manager's constructor adds every Fragment and shows the one at index 0; setTabData
        // does not switch Fragments afterwards.
        mFragmentChangeManager = new FragmentChangeManager(fa.getSupportFragmentManager(), containerViewId, fragments);
        setTabData(tabEntities);
    }

    private View createTab(final int position) {
        Context context = getContext();
        RelativeLayout tab = new RelativeLayout(context);
        LinearLayout content = new LinearLayout(context);
        // The generated id lets the badge below be placed with ALIGN_TOP and RIGHT_OF, which only
        // work against a view id.
        content.setId(View.generateViewId());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 图标定为 22dp，标题按自身宽度排成一行，两者都放得进 45dp/48dp 的栏
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        // The icon is child 0 of content and the title child 1; updateTabSelection casts by these
        // indices and sets the icon image.
        content.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(mTabEntities.get(position).getTabTitle());
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(content, lp);

        // The badge sits at the top right corner of the icon and title block and starts hidden.
        MsgView msgView = new MsgView(context);
        msgView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgLp.addRule(RelativeLayout.ALIGN_TOP, content.getId());
        msgLp.addRule(RelativeLayout.RIGHT_OF, content.getId());
        tab.addView(msgView, msgLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on another tab switches and reports onTabSelect; a tap on the current tab
                // only reports onTabReselect.
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) mListener.onTabSelect(position);
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    /**
     * No range check: an index outside the tabs highlights none, and the Fragment manager then
     * hides every Fragment. The listener is not called from here.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
        if (mFragmentChangeManager != null) mFragmentChangeManager.setFragments(currentTab);
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            // Child 0 of each tab is the content block built in createTab; the badge is child 1.
            LinearLayout content = (LinearLayout) ((RelativeLayout) mTabsContainer.getChildAt(i)).getChildAt(0);
            ((ImageView) content.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(selected ? mSelectColor : Color.GRAY);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
