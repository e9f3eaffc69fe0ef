package com.melmerio.core.support.listener;

/**
 * Wheel changing listener interface.
 * <p>Interface definition for a callback to be invoked
 * when current item index selected.</p>
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed.
     * @param index the item index
     */
    void onItemSelected(int index);
}
