/*
 * Callbacks through which VideoNet reports connection outcomes to registered listeners.
 */
package com.melmerio.core.request.socket;

public interface NetListener {
	
	public void connectionSuccess();
	public void connectionFail();
	public void connectionBroken();
}
