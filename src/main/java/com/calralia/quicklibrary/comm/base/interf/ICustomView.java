/*
 * Contract for a custom view: supply a layout id, build its views from a Context, and load its
 * data.
 */
package com.calralia.quicklibrary.comm.base.interf;

import android.content.Context;

public interface ICustomView {
    int getLayoutId();

    void initView(Context context);

    void initData();
}
