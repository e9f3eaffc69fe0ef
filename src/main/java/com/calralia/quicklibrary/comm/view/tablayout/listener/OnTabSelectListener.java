/*
 * Tab callbacks: onTabSelect for a new tab, onTabReselect for the current one.
 */
package com.calralia.quicklibrary.comm.view.tablayout.listener;

/**
 * OnTabSelectListener
 * 选中监听器
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
