package com.melmerio.core.support.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);


    /**
     * 获取指定项目的索引
     * @param o 要查找的项目
     * @return 项目的索引
     */
    int indexOf(T o);
}
