/*
 * Fills an object from a DataInputStream and passes any IOException to the caller.
 */
package com.melmerio.core.request.socket;

import java.io.DataInputStream;
import java.io.IOException;

public interface IReader {
	public void read(DataInputStream input)throws IOException;

}
