/*
 * Declares a single callback for objects that can be asked to refresh.
 */
package com.melmerix.michat.view;

public interface Refreshable {
	public void onRefresh();
}
