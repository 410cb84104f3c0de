/*
 * A callback pair through which collection add and cancel report their outcome.
 */
package com.garlanor.util;

public interface CollectionListener {

	public void onSuccess();

	public void onFailure();
}
