/*
 * Sends error messages, optionally with a throwable's stack trace, to the Android log under one
 * fixed tag used across the crop package.
 */
package com.calralia.quicklibrary.comm.view.crop;

/**
 * Simple wrapper for {@link android.util.Log} class.
 *
 */
class Log {

	// ======================================================================
	// Constants

	private static final String TAG = "info-crop";

	// ======================================================================
	// Methods

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}
}
