/*
 * Describes one pager page: its title and tag, the page Class with its Bundle arguments, an
 * optional icon, and a generic bean carried alongside.
 */
package com.calralia.quicklibrary.data.model;

import android.os.Bundle;

public final class ViewPageBean<T> {
    public String     title;          //标题
    public String     tag;            //标识
    public Class<?>   clss;           //页面
    public Bundle     args;           //页面携带的参数
    public boolean    isDiy;          //是否自定义
    public int        resIcon;        //自定义的图片
    public T mBean;

    /**
     * Plain page: isDiy is false and resIcon stays 0.
     */
    public ViewPageBean(String _title, String _tag, T bean, Class<?> _class, Bundle _args) {
        this.title = _title;
        this.tag = _tag;
        this.clss = _class;
        this.args = _args;
        this.isDiy = false;
        mBean = bean;
    }

    /**
     * Icon page: isDiy is set true exactly when this constructor supplies resIcon.
     */
    public ViewPageBean(String _title, String _tag, int _resIcon, T bean, Class<?> _class, Bundle _args) {
        this.title = _title;
        this.tag = _tag;
        this.clss = _class;
        this.resIcon = _resIcon;
        this.args = _args;
        this.isDiy = true;
        mBean = bean;
    }
}
