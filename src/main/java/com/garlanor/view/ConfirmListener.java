/*
 * Callback that ConfirmDialog calls when its OK button is tapped, just before it dismisses.
 */
package com.garlanor.view;

public interface ConfirmListener {
	void onConfirm();
}
