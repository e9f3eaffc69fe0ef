/*
 * Immutable tab description implementing CustomTabEntity. CommonTabLayout reads the title when
 * building a tab and picks the selected or unselected icon resource when repainting; the Fragment
 * is optional.
 */
package com.calralia.quicklibrary.data.model;

import android.support.v4.app.Fragment;

import com.calralia.quicklibrary.comm.view.tablayout.listener.CustomTabEntity;

/**
 * 选项卡数据：标题、选中/未选中图标、对应的 Fragment（可为 null）
 */
public class TabLayoutBean implements CustomTabEntity {
    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;
    private final Fragment fragment;

    public TabLayoutBean(String title, int selectedIcon, int unSelectedIcon) {
        // Shorthand for tabs without a Fragment; getTabFragment then returns null.
        this(title, selectedIcon, unSelectedIcon, null);
    }

    public TabLayoutBean(String title, int selectedIcon, int unSelectedIcon, Fragment fragment) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.fragment = fragment;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Fragment getTabFragment() {
        return fragment;
    }
}
