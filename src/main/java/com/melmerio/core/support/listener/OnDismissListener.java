package com.melmerio.core.support.listener;

/**
 * The Interface OnDismissListener.
 */
public interface OnDismissListener {

	/**
	 * On dismiss.
	 *
	 * @param o the dismissed dialog or popup
	 */
	void onDismiss(Object o);
}
