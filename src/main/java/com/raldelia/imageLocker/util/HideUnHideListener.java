/*
 * Callback for progress reports from batch hide and unhide runs.
 */
package com.raldelia.imageLocker.util;

public interface HideUnHideListener {
	public void onHideProgress(int totleSize, int successful, int failed);
	public void onUnHideProgress(int totleSize, int successful, int failed);
}
