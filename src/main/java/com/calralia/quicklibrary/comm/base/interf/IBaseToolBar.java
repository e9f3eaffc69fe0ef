/*
 * Adds toolbar and status-bar choices to the setup hooks: toolbar presence, up button, title,
 * translucency, status-bar colour, and the setup steps for each.
 */
package com.calralia.quicklibrary.comm.base.interf;

public interface IBaseToolBar extends IBaseActivityFragment{
    boolean hasToolBar();

    boolean homeAsUpEnabledBar();

    String getToolBarTitle();

    boolean translucentStatusBar();

    int getStatusBarColor();

    void initSystemBarTint();

    void initToolBar();

    void initCustomBarView();
}
